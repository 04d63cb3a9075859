/*
 * Wraps a ResultCallback2 together with a fallback list. Each result is posted to the main thread
 * as a ListDispatchTask, which saves and reports either the returned list or the fallback.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.shopify2.ResultCallback2;

import java.util.List;

public class ListenerRelay implements ResultCallback2 {
    public final ResultCallback2 listener;
    public final List items;

    public ListenerRelay(ResultCallback2 resultCallback2, List list) {
        this.listener = resultCallback2;
        this.items = list;
    }

    @Override
    public void onResult(boolean flag, @Nullable Object... args) {
        // Posting means the listener runs later, on the UI thread, never during this call.
        new Handler(Looper.getMainLooper()).post(new ListDispatchTask(flag, args,
                this.listener, this.items));
    }
}
