package events;

/**
 * Posted on the EventBus by the web checkout when its checkout ends and the store lets the
 * native basket finish it (the basket empties and shows the order result).
 */
public class CartEvent {
}
