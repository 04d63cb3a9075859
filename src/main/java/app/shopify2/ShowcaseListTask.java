package app.shopify2;

import java.util.List;

/**
 * Takes the showcases the back end sent at start-up (GET /api/showcasesV3), or the ones cached
 * from an earlier start when the back end cannot be reached: keeps them as JSON under
 * "multiShowcaseJson" for the next offline start, marks the showcase section loaded and lets
 * start-up continue.
 */
public final class ShowcaseListTask implements Runnable {
    public final AppInitializer owner;
    public final List showcases;

    public ShowcaseListTask(AppInitializer owner, List showcases) {
        this.owner = owner;
        this.showcases = showcases;
    }

    @Override
    public void run() {
        owner.prefs.edit().putString("multiShowcaseJson", owner.createGson().toJson(showcases)).apply();
        owner.loadedSections.remove("showcase");
        owner.scheduleRestart();
    }
}
