package events;

/** Tells the main screen to read its drawer menu from the store again. */
public class MenuReloadEvent {
}
