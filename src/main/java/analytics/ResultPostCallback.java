/*
 * Delivers a FastActionModel on the main thread after saving it. A success saves and forwards
 * results[0], while a failure saves and forwards the fallback model instead. Both paths report
 * true, so the receiver gets a model either way.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public class ResultPostCallback implements app.shopify2.ResultCallback2 {

    public final app.shopify2.ResultCallback2 callback;
    public final model.FastActionModel fallback;

    public ResultPostCallback(app.shopify2.ResultCallback2 callback, model.FastActionModel fallback) {
        this.callback = callback;
        this.fallback = fallback;
    }

    /** The same report, from a translation that could not run (InitialDataApplyTask). */
    public void onComplete(boolean success) {
        // Passes the flag on with an empty results array.
        onResult(success);
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... results) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    // results[0] must be a FastActionModel, and the same object is both saved and
                    // forwarded.
                    SessionManager.save((model.FastActionModel) results[0]);
                    callback.onResult(true, results[0]);
                } else {
                    SessionManager.save(fallback);
                    callback.onResult(true, fallback);
                }
            }
        });
    }
}
