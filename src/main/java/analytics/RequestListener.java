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

    /** The shop has several stores and none is chosen yet: the screen lets the customer pick one. */
    void onMultiStore();

    /** The running version must be updated (the force-update dialog is showing). */
    void onForceUpdate();
}
