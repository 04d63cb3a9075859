/*
 * Forwards a result to the main thread as an UpdateShowcaseItemTask built from the success flag
 * and the captured cache map and listener.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import analytics.BooleanListener;

public final class ReviewCacheCallback implements ResultCallback2 {
    public final HashMap cache;
    public final BooleanListener listener;

    @Override
    public final void onResult(boolean success, Object[] results) {
        HashMap cache = this.cache;
        BooleanListener listener = this.listener;

        // The results array is dropped; only the success flag reaches the task.
        new Handler(Looper.getMainLooper()).post(new UpdateShowcaseItemTask(success, cache, listener));
    }

    public ReviewCacheCallback(HashMap cache, BooleanListener listener) {
        this.cache = cache;
        this.listener = listener;
    }
}
