package analytics;

/**
 * Receives the new on/off state when it changes.
 */
public interface BooleanListener {
    void onToggle(boolean isOn);
}
