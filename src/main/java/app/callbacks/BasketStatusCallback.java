/*
 * Hands a ResultCallback3 result for the basket screen to a DiscountApplyTask on the UI thread,
 * carrying the stored query string and refresh flag with it.
 */
package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

import java.util.Objects;

import app.shopify2.ResultCallback3;

public final class BasketStatusCallback implements ResultCallback3 {
    public final CommonBasketActivity activity;
    public final String query;
    public final boolean refresh;

    @Override
    public final void onResult(boolean z, Object[] objArr) {
        CommonBasketActivity activityBasket = activity;
        String upperCase = query;
        boolean z2 = refresh;
        boolean z3 = CommonBasketActivity.isOpen;
        Objects.requireNonNull(activityBasket);
        // The query and refresh values are fixed when the callback is built, so every result it
        // receives is paired with the same two values.
        activityBasket.runOnUiThread(new DiscountApplyTask(activityBasket, z, upperCase, z2, objArr));
    }

    public BasketStatusCallback(CommonBasketActivity activity, String upperCase, boolean z) {
        this.activity = activity;
        this.query = upperCase;
        this.refresh = z;
    }
}
