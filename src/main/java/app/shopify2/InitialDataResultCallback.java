/*
 * Ignores the success flag and results it receives and posts an InitialDataRetry for the wrapped
 * InitialDataCallback to the main looper, so the next start-up step runs on the UI thread whatever
 * the outcome.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;


public final class InitialDataResultCallback implements ResultCallback {
    public final InitialDataCallback callback;

    public InitialDataResultCallback(InitialDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, Object[] results) {
        InitialDataCallback callback = this.callback;
        new Handler(Looper.getMainLooper()).post(new InitialDataRetry(callback));
    }
}
