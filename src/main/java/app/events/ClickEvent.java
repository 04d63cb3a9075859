package app.events;

/** A suggested search query was tapped: {@link #value} is the query to search for next. */
public class ClickEvent {
    public String value;
}
