/*
 * Ends the config step. On failure the message is stored through FeatureFlags.saveConfigError, and
 * in both cases owner.onAppOpened is called, so app start goes on whether or not the config
 * loaded.
 */
package app.shopify2;

import model.FeatureFlags;

public final class ConfigFinishTask implements Runnable {
    public final AppInitializer owner;
    public final boolean success;
    public final String message;

    public ConfigFinishTask(AppInitializer owner, boolean success, String message) {
        this.owner = owner;
        this.success = success;
        this.message = message;
    }

    @Override
    public final void run() {
        AppInitializer owner = this.owner;
        boolean success = this.success;
        String message = this.message;
        if (!success) {
            FeatureFlags.saveConfigError(message);
        }

        owner.onAppOpened();
    }
}
