/*
 * Moves a checkout result onto the basket activity's UI thread: onResult posts a
 * BasketResultRunnable carrying the owner, the result and the web flag through runOnUiThread.
 */
package app.callbacks;

import app.shopify2.ResultCallback2;
import com.belrito.base.activity.CommonBasketActivity;

public final class UiThreadCallback implements ResultCallback2 {
    public final CommonBasketActivity.CheckoutResultCallback owner;
    public final boolean fromWeb;

    public UiThreadCallback(final CommonBasketActivity.CheckoutResultCallback owner, final boolean fromWeb) {
        this.owner = owner;
        this.fromWeb = fromWeb;
    }

    @Override
    public final void onResult(final boolean success, final Object[] results) {
        this.owner.activity.runOnUiThread(new BasketResultRunnable(this.owner, success, this.fromWeb, results));
    }
}
