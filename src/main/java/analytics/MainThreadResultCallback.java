/*
 * Moves a result onto the main thread. Each call posts a MainThreadDelivery, carrying the success
 * flag, the results, the wrapped callback and the stored item list, to run on the main looper.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.List;

public class MainThreadResultCallback implements app.shopify2.ResultCallback2 {
    public final app.shopify2.ResultCallback2 callback;
    public final List items;

    public MainThreadResultCallback(app.shopify2.ResultCallback2 callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... results) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable deliverResult = new MainThreadDelivery(success, results, callback, items);
        handler.post(deliverResult);
    }
}
