/*
 * Falls back to the review sort options saved in preferences after fetching them has failed. A
 * non-empty reviewSortJson string is parsed with the host's Gson into an ArrayList and stored on
 * BelritoApplication. Then reviewSort is removed from the host's loadedSections and a restart is
 * scheduled. With no saved value, the listener, if one is set, receives the error, the code and a
 * RetryCallback.
 */
package app.shopify2;

import android.text.TextUtils;

import com.belrito.BelritoApplication;

import analytics.AnalyticsTracker;
import analytics.RequestListener;
import io.swagger.client.ApiException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Restores the cached review sort list; when nothing is cached the original
 * failure is reported to the listener.
 */
public final class ReviewSortRestoreRunnable implements Runnable {
    public final AppInitializer host;
    public final ApiException error;
    public final int code;

    public ReviewSortRestoreRunnable(AppInitializer host, ApiException error, int code) {
        this.host = host;
        this.error = error;
        this.code = code;
    }

    @Override
    public final void run() {
        AppInitializer host = this.host;
        ApiException error = this.error;
        int code = this.code;
        String json = host.prefs.getString("reviewSortJson", null);
        // TextUtils.isEmpty treats both a missing key, read as the null default, and an empty
        // string as nothing saved.
        if (!TextUtils.isEmpty(json)) {
            AnalyticsTracker.getInstance().trackOfflineOpened("reviewSort");
            // The ArrayListTypeToken supplies the generic list type, so Gson knows the element
            // type when it parses the JSON.
            Type type = new ArrayListTypeToken(host).type;
            ArrayList cached = (ArrayList) host.createGson().fromJson(json, type);
            BelritoApplication.instance.reviewSortOptions = cached;
            // The reviewSort marker is removed before scheduleRestart is called.
            host.loadedSections.remove("reviewSort");
            host.scheduleRestart();
        } else {
            RequestListener listener = host.resultListener;
            if (listener != null) {
                listener.onError(host, error, code, new RetryCallback(host));
            }
        }
    }
}
