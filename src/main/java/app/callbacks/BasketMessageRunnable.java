/*
 * Defers showing a basket message. When run, it passes the captured text and flag unchanged to the
 * activity's showMessage, so the call can be scheduled as a Runnable and made later.
 */
package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

public final class BasketMessageRunnable implements Runnable {
    public final boolean flag;
    public final String message;
    public final CommonBasketActivity activity;

    public BasketMessageRunnable(CommonBasketActivity activity, String message, boolean flag) {
        this.activity = activity;
        this.message = message;
        this.flag = flag;
    }

    @Override
    public final void run() {
        CommonBasketActivity commonBasketActivity = this.activity;
        String message = this.message;
        boolean flag = this.flag;
        boolean updating = CommonBasketActivity.isUpdating;
        commonBasketActivity.showMessage(message, flag);
    }
}
