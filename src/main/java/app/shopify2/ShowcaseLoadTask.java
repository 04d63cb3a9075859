/*
 * Handles a failed showcase request by falling back to the showcase JSON cached in owner.prefs
 * under "multiShowcaseJson". A non-empty cache is parsed into a list with owner's Gson and the
 * type from ShowcaseItemsRequest, then handed to a ShowcaseListTask that runs immediately on this
 * thread. Without a cache, the original error goes to owner.resultListener with a RetryCallback,
 * if a listener is set.
 */
package app.shopify2;

import android.text.TextUtils;

import io.swagger.client.ApiException;

import java.lang.reflect.Type;
import java.util.List;

import analytics.AnalyticsTracker;
import analytics.RequestListener;

public final class ShowcaseLoadTask implements Runnable {
    public final AppInitializer owner;
    public final ApiException error;
    public final int errorCode;

    public ShowcaseLoadTask(AppInitializer owner, ApiException error, int errorCode) {
        this.owner = owner;
        this.error = error;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        AppInitializer owner = this.owner;
        ApiException error = this.error;
        int errorCode = this.errorCode;
        // Falls back to the cached showcase JSON when one is stored
        String string = owner.prefs.getString("multiShowcaseJson", null);
        if (!TextUtils.isEmpty(string)) {
            AnalyticsTracker.getInstance().trackOfflineOpened("showcase");

            // The Type read from ShowcaseItemsRequest gives Gson the generic list element type,
            // which plain List.class would not carry.
            Type type = new ShowcaseItemsRequest(owner).type;

            List list = (List) owner.createGson().fromJson(string, type);
            // run() is called directly, not posted, so the cached list is applied before this task
            // returns; unlike InitialDataCacheTask, no try surrounds the parse here.
            new ShowcaseListTask(owner, list).run();
        } else {
            RequestListener listener = owner.resultListener;
            if (listener != null) {
                listener.onError(owner, error, errorCode, new RetryCallback(owner));
            }
        }
    }
}
