/*
 * Handles a failed initial-data config request after logging it. A 401 status or a preview app
 * reports the failure at once through AppInitializer.notifyFailure. Otherwise the request is
 * fetched again while the owner's allowRetry permits it for initialData. Once retries are refused,
 * an InitialDataCacheTask is posted to the main thread with the same exception and code.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import analytics.ShopUtils;
import io.swagger.client.ApiException;

public final class InitialDataErrorRunnable implements Runnable {
    public final ConfigApiCallback host;
    public final ApiException error;
    public final String message;
    public final int code;

    public InitialDataErrorRunnable(ConfigApiCallback host, ApiException error,
                                    String message, int code) {
        this.host = host;
        this.error = error;
        this.message = message;
        this.code = code;
    }

    @Override
    public final void run() {
        ConfigApiCallback configApiCallback = this.host;
        ApiException apiException = this.error;
        String message = this.message;
        int code = this.code;
        ErrorLogger.log("", apiException, "Shopney", "/api/config/initial-data", message);
        // Neither a 401 nor a preview app goes through the retry or the cache fallback.
        if (code == 401 || ShopUtils.isPreviewApp()) {
            AppInitializer.notifyFailure(configApiCallback.owner, apiException, code);
            return;
        }

        if (configApiCallback.owner.allowRetry("initialData")) {
            AppInitializer.fetchAppConfig(configApiCallback.owner, code);
        } else {
            AppInitializer appInitializer = configApiCallback.owner;
            // The cache task is posted to the main looper, so it runs on the UI thread after this
            // runnable returns, whichever thread called run.
            new Handler(Looper.getMainLooper()).post(new InitialDataCacheTask(appInitializer, apiException, code));
        }
    }
}
