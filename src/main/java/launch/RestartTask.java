package launch;

import app.shopify2.AppInitializer;
import app.shopify2.ConfigFinishTask;

/**
 * Continues start-up each time a set-up section (showcases, review sort options, collections,
 * products) has finished loading: AppInitializer.scheduleRestart posts it on the main thread. Once
 * no section is pending, showcase entries whose products did not load are dropped and the first
 * screen opens, once.
 */
public final class RestartTask implements Runnable {
    /** Marks the start-up as finished, so that a later restart opens no second screen. */
    static final String LAUNCHED = "launched";

    public final AppInitializer owner;
    // Kind 3 is the start-up continuation, the only kind the app posts.
    public final int kind;

    public RestartTask(AppInitializer owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (owner.loadedSections.isEmpty()) {
            owner.loadedSections.add(LAUNCHED);
            owner.removeStaleShowcaseItems();
            new ConfigFinishTask(owner, true, null).run();
        }
    }
}
