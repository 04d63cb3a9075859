package analytics;

import app.shopify2.AppInitializer;

/**
 * Callbacks for one request's start, cancellation, failure and completion.
 */
public interface RequestListener {
    void onStarted();

    void onCancelled();

    void onError(AppInitializer task, Exception e, int eid, app.shopify2.RetryCallback pl);

    void onFinished();

    /** The shop is a multi-store shop and no store is chosen yet: start-up waits for the choice. */
    void onMultiStore();

    /** The running version must be updated: start-up stops at the force-update dialog. */
    void onForceUpdate();
}
