package events;

/**
 * Posted on the EventBus when a native checkout step is done: "shipping" (the address and the
 * shipping are set: the review step follows) or "review" (the order is reviewed: payment follows).
 * CommonCheckoutActivity moves to the step it names.
 */
public class ReviewEvent {
    public final String step;

    public ReviewEvent(String step) {
        this.step = step;
    }
}
