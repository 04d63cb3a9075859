/*
 * Handles the result of a basket update for the basket screen. On success it posts a
 * BasketResultRunnable with the raw response to the UI thread. On failure it removes the
 * cart-protection product from the basket when one is configured, reloads and refreshes the items,
 * then hides the cart-protection block (8 is View.GONE) and shows a no-coverage message.
 */
package app.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;

import app.shopify2.ResultCallback2;
import model.FeatureFlags;
import com.belrito.R;
import tasks.BasketResultRunnable;

public final class BasketUpdateCallback implements ResultCallback2 {
    public final CommonBasketActivity activity;

    public BasketUpdateCallback(CommonBasketActivity commonBasketActivity) {
        this.activity = commonBasketActivity;
    }

    @Override
    public final void onResult(boolean success, Object... objArr) {
        CommonBasketActivity commonBasketActivity = this.activity;
        if (success) {
            commonBasketActivity.runOnUiThread(new BasketResultRunnable(commonBasketActivity, objArr, 1));
            return;
        }
        if (FeatureFlags.getCartProtectionProduct() != null) {
            BelritoApplication.instance.removeFromBasket(FeatureFlags.getCartProtectionProduct().getId());
            commonBasketActivity.reloadItems();
            commonBasketActivity.adapter.refresh();
        }
        commonBasketActivity.cartProtectionLayout.setVisibility(8);
        commonBasketActivity.cartProtectionText.setText(commonBasketActivity.getResources().getString(R.string.cart_protection_no_coverage));
    }
}
