package cartevents;

/** Adds one of the shown product's first variant to the basket (product detail screen). */
public class QuickAddEvent {
}
