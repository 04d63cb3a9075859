package uievents;

/** Asks the main screen to act as if its cart button was tapped. */
public class CartClickedEvent {
}
