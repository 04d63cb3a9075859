/*
 * Receives a result on whatever thread delivers it and posts an ActionRunnable with the activity,
 * dialog, cancelled flag and arguments to the main looper, so that follow-up runs on the UI
 * thread.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.belrito.base.activity.BelritoBaseActivity;

import app.shopify2.ResultCallback3;

public final class AlertResultCallback implements ResultCallback3 {
    public final BelritoBaseActivity activity;
    public final AlertDialog dialog;

    public AlertResultCallback(BelritoBaseActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(boolean cancelled, Object[] args) {
        BelritoBaseActivity activity = this.activity;
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(activity, this.dialog, cancelled, args));
    }
}
