package uievents;

/** An event the main screen subscribes to without a known body. */
public class UnhandledEvent {
}
