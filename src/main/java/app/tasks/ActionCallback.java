package app.tasks;

import androidx.annotation.Nullable;

import com.belrito.R;
import com.belrito.base.activity.CommonBasketActivity;

import analytics.DialogHelper;
import app.shopify2.ResultCallback2;

/**
 * The basket's answer to a change of its checkout (kind 1: an applied gift card removed, see
 * ActionClickHandler). On the UI thread the loading view is hidden; success shows the basket again
 * with the checkout now installed, failure shows the message it came with, or a general error.
 */
public class ActionCallback implements ResultCallback2 {

    public final CommonBasketActivity basket;
    public final int kind;

    public ActionCallback(CommonBasketActivity basket, int kind) {
        this.basket = basket;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... payload) {
        basket.runOnUiThread(() -> {
            basket.showLoading(false);
            if (success) {
                basket.refreshBasket();
            } else {
                String message = payload != null && payload.length > 0 && payload[0] != null
                        ? String.valueOf(payload[0])
                        : basket.getString(R.string.application_alert_title_an_error_occurred);
                new DialogHelper(basket).showErrorDialog(basket.getString(R.string.application_alert_title_an_error_occurred),
                        message, basket.getString(R.string.button_title_ok), null, false);
            }
        });
    }
}
