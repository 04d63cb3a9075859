/*
 * Runnable that delivers a price-range result to the product customiser. On success it passes the
 * first and second bounds to applyRange. On failure it shows a warning whose OK button presses
 * back through ActivityActionRunnable kind 0. The activity is reached through
 * RangeCallback.owner.outer, so the second constructor wraps a bare activity in a new
 * OptionsCallback and RangeCallback to build that chain.
 */
package app.callbacks;

import android.app.Activity;

import com.belrito.base.activity.CustomizeProductDetailActivity;

import analytics.DialogHelper;
import com.belrito.R;

public final class CustomizeResultRunnable implements Runnable {
    public final boolean success;
    public final CustomizeProductDetailActivity.OptionsCallback.RangeCallback listener;
    public final long first;
    public final long second;

    @Override
    public final void run() {
        CustomizeProductDetailActivity.OptionsCallback.RangeCallback activityListener = listener;
        boolean z = success;
        long j = first;
        long j2 = second;
        if (z) {
            CustomizeProductDetailActivity activity = activityListener.owner.outer;
            int code = CustomizeProductDetailActivity.requestCode;
            // For example, first 100 and second 500 become applyRange(100, 500, 0), with both
            // values passed exactly as stored.
            activity.applyRange(j, j2, 0);
            return;
        }

        Activity activity2;
        // The title, the button label and the back action all use the same outer activity.
        new DialogHelper(activity2 = activityListener.owner.outer).showWarningDialog(activity2.getString(R.string.ann_error_has_occured),
            activityListener.owner.outer.getString(R.string.button_title_ok),
            new ActivityActionRunnable(activityListener.owner.outer, 0), false);
    }

    public CustomizeResultRunnable(CustomizeProductDetailActivity.OptionsCallback.RangeCallback aVar, boolean z, long j, long j2) {

        this.listener = aVar;
        this.success = z;
        this.first = j;
        this.second = j2;
    }

    /**
     * The customiser's price-range answer as CustomizeProgressCallback hands it over: the range
     * goes to {@code activity}; {@code position} is not needed to apply it.
     */
    public CustomizeResultRunnable(CustomizeProductDetailActivity activity, boolean z, long j, long j2, int position) {
        this(new CustomizeProductDetailActivity.OptionsCallback.RangeCallback(
                new CustomizeProductDetailActivity.OptionsCallback(activity)), z, j, j2);
    }
}
