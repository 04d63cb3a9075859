/*
 * Receives a login result and moves all UI work onto the activity's UI thread. Success runs an
 * ActivityTaskRunnable of kind 0 with the results. Failure posts two tasks in order, first hiding
 * progress and then calling onLoginFailed.
 */
package app.callbacks;

import android.app.Activity;

import com.belrito.base.activity.CommonLoginActivity;

import java.util.Objects;

import app.shopify2.ResultCallback3;

public final class LoginResultCallback implements ResultCallback3 {
    public final CommonLoginActivity activity;

    public LoginResultCallback(CommonLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean success, Object[] results) {
        Activity activity = this.activity;
        int requestCode = CommonLoginActivity.REQUEST_CODE;
        Objects.requireNonNull(activity);
        if (success) {
            activity.runOnUiThread(new ActivityTaskRunnable(activity, results, 0));
        } else {
            activity.runOnUiThread(() -> this.activity.progressLayout.setVisibility(android.view.View.GONE));
            activity.runOnUiThread(this.activity::onLoginFailed);
        }
    }
}
