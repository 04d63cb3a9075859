/*
 * Writes the outcome of each attribution SDK request to the Android info log: success, or the
 * error code and message on failure.
 */
package analytics;

import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import org.jetbrains.annotations.NotNull;

public class AppsFlyerLogListener implements AppsFlyerRequestListener {
    public AppsFlyerLogListener(AnalyticsTracker manager) {

    }
    @Override
    public void onSuccess() {
        // Logs at info level under the tag "appssflyer" for both outcomes, so filtering that one
        // tag shows both.
        Log.i("appssflyer", "success");
    }

    @Override
    public void onError(int i, @NonNull @NotNull String s) {
        Log.i("appssflyer", "error "+i+" "+s);
    }
}
