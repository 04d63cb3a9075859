/*
 * Receives the outcome of a review submission and moves its handling onto the review activity's UI
 * thread through a ReviewResultRunnable, passing the given dialog along; the extra response
 * objects are ignored.
 */
package app.callbacks;

import android.app.AlertDialog;

import androidx.annotation.Nullable;

import com.belrito.base.activity.CommonCreateReviewListActivity;

import app.shopify2.ResultCallback2;

public class ReviewDialogCallback implements ResultCallback2 {
    public final CommonCreateReviewListActivity activity;
    public final AlertDialog dialog;

    public ReviewDialogCallback(CommonCreateReviewListActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... t) {
        activity.runOnUiThread(new ReviewResultRunnable(this, dialog, success));
    }
}
