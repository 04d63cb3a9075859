/*
 * Receives the checkout-fetch result for a CartWebViewClient and moves it to the main thread as a
 * DelayedReloadRunnable carrying the owner and the flag.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.shopify2.ResultCallback3;

public class MainThreadCallback implements ResultCallback3 {
    public final CartWebViewClient owner;

    public MainThreadCallback(CartWebViewClient cartWebViewClient) {
        this.owner = cartWebViewClient;
    }

    @Override
    public void onResult(boolean flag, @Nullable Object... args) {
        // The variable arguments are dropped here, and only the success flag is passed on.
        new Handler(Looper.getMainLooper()).post(new DelayedReloadRunnable(this, flag));
    }
}
