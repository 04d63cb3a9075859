/*
 * Runnable with two modes, chosen by the constructor. Mode 0 finishes a sign-up activity with
 * RESULT_OK on success. Mode 1 reports a boolean to a callback, calling refreshCustomer first on
 * success.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import analytics.BoolCallback;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonSignUpActivity;

public final class SignUpResultTask implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean success;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CommonSignUpActivity activity = (CommonSignUpActivity) target;
                boolean success = this.success;

                // The progress layout is hidden on failure too, and the activity then stays open.
                activity.progressLayout.setVisibility(View.GONE);
                if (success) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                break;
            }
            default: {
                boolean success = this.success;
                BoolCallback callback = (BoolCallback) target;

                if (success) {
                    // refreshCustomer is called before callback.onResult(true), so the callback
                    // runs after the refresh has been started.
                    BelritoApplication.instance.refreshCustomer();
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
                break;
            }
        }
    }

    public SignUpResultTask(CommonSignUpActivity activity, boolean success) {
        mode = 0;
        target = activity;
        this.success = success;
    }

    /**
     * This constructor takes the flag first, the reverse of the other one.
     */
    public SignUpResultTask(boolean success, BoolCallback callback) {
        mode = 1;
        this.success = success;
        target = callback;
    }
}
