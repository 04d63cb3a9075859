/*
 * Handles the outcome of loading review sort options for AppInitializer. On success it stores them
 * in the application and in preferences as JSON. On failure it either retries the load or posts a
 * ReviewSortRestoreRunnable.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.belrito.BelritoApplication;

import io.swagger.client.ApiException;

import java.util.ArrayList;
import java.util.Objects;

public final class ReviewSortTask implements Runnable {
    public final AppInitializer store;
    public final boolean success;
    public final Object[] results;

    @Override
    public final void run() {
        AppInitializer store = this.store;
        boolean success = this.success;
        Object[] results = this.results;

        Objects.requireNonNull(store);
        if (success) {
            Object reviews = results[0];
            // results[0] must be an ArrayList on success, or the cast throws.
            BelritoApplication.instance.reviewSortOptions = (ArrayList) reviews;
            Gson gson = store.createGson();
            // Cached under "reviewSortJson"; ArrayListTypeToken supplies the list type for reading
            // it back with Gson.
            store.prefs.edit().putString("reviewSortJson", gson.toJson(results[0])).apply();
            store.loadedSections.remove("reviewSort");
            store.scheduleRestart();
        } else if (store.allowRetry("reviewSort")) {
            store.loadReviews();
        } else {
            // A failure with no retry left needs an ApiException in results[0] and an Integer in
            // results[1]; another type throws ClassCastException, and a null second element throws
            // NullPointerException on unboxing.
            ApiException exception = (ApiException) results[0];
            Object retryAfterSeconds = results[1];
            new Handler(Looper.getMainLooper()).post(new ReviewSortRestoreRunnable(store, exception, (int) retryAfterSeconds));
        }
    }

    public ReviewSortTask(AppInitializer store, boolean success, Object[] results) {
        this.store = store;
        this.success = success;
        this.results = results;
    }
}
