package analytics;

/**
 * Receives the new on/off state when it changes.
 */
public interface BooleanListener {
    void onToggle(boolean isOn);

    /** The same report under the name the collection loads call it by. */
    default void onFinished(boolean isOn) {
        onToggle(isOn);
    }
}
