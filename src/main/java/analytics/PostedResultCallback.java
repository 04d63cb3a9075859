/*
 * Reposts each result to the main thread. The success flag, results, wrapped callback and stored
 * ProductItem go into a FilterResultRunnable, which the main-looper handler runs on a later pass
 * of the loop.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.callbacks.FilterResultRunnable;

public class PostedResultCallback implements app.shopify2.ResultCallback2 {
    public final app.shopify2.ResultCallback2 callback;
    public final model.ProductItem result;

    public PostedResultCallback(app.shopify2.ResultCallback2 callback, model.ProductItem result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... results) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable deliverResult = new FilterResultRunnable(success, results, callback, result);
        handler.post(deliverResult);
    }
}
