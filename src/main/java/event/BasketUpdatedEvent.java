package event;

/** Posted on the EventBus when the basket's lines changed, so the basket badge and screens redraw. */
public class BasketUpdatedEvent {
}
