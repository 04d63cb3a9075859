/*
 * Forwards a ResultCallback3 result for the basket screen to a BasketErrorRunnable on the UI
 * thread, along with the retry flag fixed at construction.
 */
package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

import java.util.Objects;

import app.shopify2.ResultCallback3;

public final class BasketErrorCallback implements ResultCallback3 {
    public final CommonBasketActivity activity;
    /**
     * This flag is set once by the caller and passed unchanged into every runnable this callback
     * creates.
     */
    public final boolean retry;

    @Override
    public final void onResult(boolean z, Object[] objArr) {
        CommonBasketActivity activityBasket = activity;
        boolean z2 = retry;
        boolean z3 = CommonBasketActivity.isOpen;

        Objects.requireNonNull(activityBasket);
        activityBasket.runOnUiThread(new BasketErrorRunnable(activityBasket, z, z2, objArr));
    }

    public BasketErrorCallback(CommonBasketActivity activity, boolean z) {
        this.activity = activity;
        this.retry = z;
    }
}
