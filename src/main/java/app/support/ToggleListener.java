/*
 * Receives separate notifications when the active or enabled flag changes.
 */
package app.support;

public interface ToggleListener {
    void onActiveChanged(boolean active);

    void onEnabledChanged(boolean enabled);
}
