package app.events;

/** An inline product video was prepared and starts playing. */
public class PlayerPreparedEvent {
}
