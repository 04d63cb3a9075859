package analytics;

/**
 * Receives the new on/off state when it changes.
 */
public interface BooleanListener {
    /** The outcome of a request as the same on/off state (start-up's calls use this name). */
    default void onComplete(boolean isOn) {
        onToggle(isOn);
    }

    void onToggle(boolean isOn);

    /** The same report under the name the collection loads call it by. */
    default void onFinished(boolean isOn) {
        onToggle(isOn);
    }
}
