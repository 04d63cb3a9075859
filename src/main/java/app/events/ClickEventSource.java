package app.events;

/** Something a tap turns into a {@link ClickEvent}: it carries the value the event hands on. */
public interface ClickEventSource {
    String getValue();
}
