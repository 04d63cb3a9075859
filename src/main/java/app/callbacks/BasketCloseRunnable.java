/*
 * Finishes a basket submission when run: it hides progress and clears the static isUpdating flag
 * whatever the outcome. Only on success does it reset the application's basket and show the
 * order-success dialog on the current activity.
 */
package app.callbacks;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;

import analytics.DialogHelper;

public final class BasketCloseRunnable implements Runnable {
    public final boolean success;
    public final CommonBasketActivity activity;

    public BasketCloseRunnable(CommonBasketActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public final void run() {
        CommonBasketActivity commonBasketActivity = this.activity;
        boolean success = this.success;
        commonBasketActivity.progressLayout.setVisibility(View.GONE);
        // Clearing isUpdating before the success check means a failed submission also leaves the
        // basket free for another update.
        CommonBasketActivity.isUpdating = false;
        if (success) {
            BelritoApplication.instance.resetBasket();
            new DialogHelper(commonBasketActivity.getCurrentActivity()).showOrderSuccessDialog(commonBasketActivity.getSuccessMessage());
        }
    }
}
