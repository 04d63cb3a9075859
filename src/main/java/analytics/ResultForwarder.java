/*
 * ResultCallback2 that hands every result, together with the captured callback and list, to a
 * UiUpdateTask posted on the main looper. The real handling therefore runs on the main thread,
 * whichever thread delivered the result.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import app.listeners.UiUpdateTask;
import app.shopify2.ResultCallback2;

public final class ResultForwarder implements ResultCallback2 {
    public final ResultCallback2 callback;
    public final List items;

    @Override
    public final void onResult(boolean success, Object[] results) {
        ResultCallback2 callback = this.callback;
        List items = this.items;
        new Handler(Looper.getMainLooper()).post(
                new UiUpdateTask(success, results, callback, items));
    }

    public ResultForwarder(ResultCallback2 callback, List items) {
        this.callback = callback;
        this.items = items;
    }
}
