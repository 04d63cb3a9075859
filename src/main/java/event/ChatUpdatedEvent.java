package event;

/**
 * Posted on the EventBus when the chat list on the application was replaced, so open chat screens
 * redraw. {@code type} says what happened ("update").
 */
public class ChatUpdatedEvent {

    public final String type;

    public ChatUpdatedEvent(String type) {
        this.type = type;
    }
}
