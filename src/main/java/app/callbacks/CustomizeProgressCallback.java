/*
 * Carries two ids and a list position through an asynchronous boolean result. It replays them,
 * together with that result, in a CustomizeResultRunnable on the customize activity's UI thread.
 */
package app.callbacks;

import com.belrito.base.activity.CustomizeProductDetailActivity;

import java.util.Objects;

import analytics.BoolCallback;

public final class CustomizeProgressCallback implements BoolCallback {
    public final CustomizeProductDetailActivity activity;
    public final long firstId;
    public final long secondId;
    public final int position;

    public CustomizeProgressCallback(CustomizeProductDetailActivity activity, long firstId, long secondId, int position) {
        this.activity = activity;
        this.firstId = firstId;
        this.secondId = secondId;
        this.position = position;
    }

    @Override
    public void onResult(boolean success) {
        CustomizeProductDetailActivity activity = this.activity;
        long firstId = this.firstId;
        long secondId = this.secondId;
        int position = this.position;
        // Throws NullPointerException before posting anything if the callback was built without an
        // activity.
        Objects.requireNonNull(activity);
        activity.runOnUiThread(new CustomizeResultRunnable(activity, success,
                firstId, secondId, position));
    }
}
