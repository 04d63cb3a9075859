/*
 * Handles a failed initial data request by trying the JSON cached in owner.prefs under
 * "initialDataJson". A non-empty cache is parsed with owner's Gson and applied through
 * applyInitialData, which ends the task. A missing cache or a parse failure instead sends the
 * original error and code to owner.resultListener with a RetryCallback, if a listener is set.
 */
package app.shopify2;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.swagger.client.ApiException;
import io.swagger.client.model.InitialDataConfigDto;

import analytics.AnalyticsTracker;

public final class InitialDataCacheTask implements Runnable {
    public final AppInitializer owner;
    public final ApiException error;
    public final int errorCode;

    public InitialDataCacheTask(AppInitializer owner, ApiException error, int errorCode) {
        this.owner = owner;
        this.error = error;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        AppInitializer owner = this.owner;
        ApiException error = this.error;
        int errorCode = this.errorCode;
        boolean handled = false;
        // Falls back to the cached initial data JSON when one is stored
        String string = owner.prefs.getString("initialDataJson", null);
        if (!TextUtils.isEmpty(string)) {
            AnalyticsTracker.getInstance().trackOfflineOpened("initialData");
            Gson gson = owner.createGson();
            try {
                InitialDataConfigDto config = gson.fromJson(string, InitialDataConfigDto.class);
                // applyInitialData runs inside the try, so an exception it throws is handled like
                // a parse failure.
                owner.applyInitialData(config);
                return;
            } catch (Exception e) {
                // handled keeps the check below from reporting the same error a second time.
                handled = true;
                if (owner.resultListener != null) {
                    owner.resultListener.onError(owner, error, errorCode, new RetryCallback(owner));
                }
            }
        }

        if (!handled && owner.resultListener != null) {
            owner.resultListener.onError(owner, error, errorCode, new RetryCallback(owner));
        }
    }
}
