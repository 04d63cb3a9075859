package analytics;

import app.shopify2.AppInitializer;

/**
 * Callbacks for one request's start, cancellation, failure and completion.
 */
public interface RequestListener {
    void onStarted();

    void onCancelled();

    void onError(AppInitializer task, Exception e, int eid, com.appsflyer.internal.a_2 pl);

    void onFinished();
}
