/*
 * Defers a discount-code application. When run, it passes the captured code list and flag
 * unchanged to the activity's applyDiscountCodes, so the call can be scheduled as a Runnable and
 * made later.
 */
package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

import java.util.ArrayList;

public final class BasketItemsRunnable implements Runnable {
    public final ArrayList codes;
    public final boolean flag;
    public final CommonBasketActivity activity;

    public BasketItemsRunnable(CommonBasketActivity activity, ArrayList codes, boolean flag) {
        this.activity = activity;
        this.codes = codes;
        this.flag = flag;
    }

    @Override
    public final void run() {
        CommonBasketActivity commonBasketActivity = this.activity;
        ArrayList codes = this.codes;
        boolean flag = this.flag;
        boolean updating = CommonBasketActivity.isUpdating;
        commonBasketActivity.applyDiscountCodes(codes, flag);
    }
}
