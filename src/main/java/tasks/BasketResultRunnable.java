package tasks;

import android.view.View;

import com.belrito.base.activity.CommonBasketActivity;

/**
 * The basket screen after a basket update succeeded (posted by BasketUpdateCallback): the loading
 * overlay goes, the update is over, and the rows and the total are shown again from the basket.
 */
public final class BasketResultRunnable implements Runnable {

    public final CommonBasketActivity activity;
    public final Object[] args;
    public final int kind;

    public BasketResultRunnable(CommonBasketActivity activity, Object[] args, int kind) {
        this.activity = activity;
        this.args = args;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.progressLayout.setVisibility(View.GONE);
        CommonBasketActivity.isUpdating = false;
        activity.refreshBasket();
    }
}
