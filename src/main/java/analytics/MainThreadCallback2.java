/*
 * Wraps a result callback so its result is handled on the main thread. Each result is packed with
 * the wrapped callback and a fallback list into a ListRefreshTask posted to the main looper.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.shopify2.ResultCallback2;

import java.util.List;

public class MainThreadCallback2 implements ResultCallback2 {
    public final ResultCallback2 callback;
    public final List results;

    public MainThreadCallback2(ResultCallback2 callback, List results) {
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... result) {
        // A new Handler is bound to the main looper on every call. The wrapped callback therefore
        // runs later, after this method has returned, even when called on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        final ResultCallback2 callback = this.callback;
        final List list = this.results;
        ListRefreshTask task = new ListRefreshTask(success, result, callback, list);
        mainHandler.post(task);
    }
}
