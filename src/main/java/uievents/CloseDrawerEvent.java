package uievents;

/** Asks the main screen to close its drawer menu. */
public class CloseDrawerEvent {
}
