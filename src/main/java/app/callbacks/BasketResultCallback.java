/*
 * Passes a ResultCallback2 result to a BasketResultRunnable on the basket activity's UI thread,
 * together with the showProgress flag fixed at construction.
 */
package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

import java.util.Objects;

import app.shopify2.ResultCallback2;

public final class BasketResultCallback implements ResultCallback2 {
    public final CommonBasketActivity activity;
    public final boolean showProgress;

    @Override
    public final void onResult(boolean z, Object[] objArr) {
        CommonBasketActivity activityBasket = activity;
        boolean z2 = showProgress;
        boolean z3 = CommonBasketActivity.isOpen;
        Objects.requireNonNull(activityBasket);
        // The arguments go in this order: activity, outcome, showProgress, then the raw result
        // array.
        activityBasket.runOnUiThread(new BasketResultRunnable(activityBasket, z, z2, objArr));
    }

    public BasketResultCallback(CommonBasketActivity activity, boolean z) {
        this.activity = activity;
        this.showProgress = z;
    }
}
