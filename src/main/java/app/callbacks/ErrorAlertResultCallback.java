/*
 * Receives a result on any thread and posts a BlogOpenRunnable carrying the activity, dialog,
 * success flag and results to the main looper, so the dialog work runs on the UI thread.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.belrito.base.activity.BelritoBaseActivity;

import app.shopify2.ResultCallback3;

public final class ErrorAlertResultCallback implements ResultCallback3 {
    public final BelritoBaseActivity activity;
    public final AlertDialog dialog;

    public ErrorAlertResultCallback(BelritoBaseActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(boolean success, Object[] results) {
        BelritoBaseActivity activity = this.activity;
        new Handler(Looper.getMainLooper()).post(new BlogOpenRunnable(activity, this.dialog, success, results));
    }
}
