package app.events;

/**
 * Posted on the EventBus when the user taps a suggestion (e.g. "did you mean" on an empty search
 * list): the search screen runs a search for {@code value}.
 */
public class ClickEvent {
    public String value;
}
