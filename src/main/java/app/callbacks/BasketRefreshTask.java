/*
 * Runs on the basket activity after a basket refresh: when success is false, checkout continues by
 * passing the stored flag to continueCheckout; when it is true, a DialogHelper shows the order
 * success dialog with the activity's success message.
 */
package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

import analytics.DialogHelper;

public final class BasketRefreshTask implements Runnable {
    public final CommonBasketActivity activity;
    public final boolean success;
    public final boolean flag;

    public BasketRefreshTask(final CommonBasketActivity activity, final boolean success, final boolean flag) {
        this.activity = activity;
        this.success = success;
        this.flag = flag;
    }

    @Override
    public final void run() {
        final CommonBasketActivity activity = this.activity;
        final boolean success = this.success;
        final boolean flag = this.flag;
        if (!success) {
            activity.continueCheckout(flag);
        } else {
            new DialogHelper(activity.getActivityContext()).showOrderSuccessDialog(activity.getSuccessMessage());
        }
    }
}
