/*
 * Wraps a ResultCallback2 so that each result is saved to SessionManager and passed on to the
 * wrapped callback on the main thread, with the stored items as a fallback when the call fails.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.List;

import app.shopify2.ResultCallback2;

public class CachedListCallback implements ResultCallback2 {
    public final ResultCallback2 callback;
    public final List items;

    public CachedListCallback(ResultCallback2 callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... results) {
        // Posting to the main looper lets onResult be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // On success the first result must be a List. On failure the stored items are
                // saved and delivered instead, and the wrapped callback is still told true.
                if (success){
                    SessionManager.saveResults((List) results[0]);
                    callback.onResult(true, results[0]);
                }else {
                    SessionManager.saveResults(CachedListCallback.this.items);
                    callback.onResult(true, CachedListCallback.this.items);
                }

            }
        });
    }


}
