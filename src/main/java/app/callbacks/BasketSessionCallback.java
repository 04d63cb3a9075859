package app.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;

import java.util.Set;

import app.shopify2.ResultCallback2;

/**
 * Refreshes the active cart, or else loads the first stored cart id. The success flag is not read.
 */
public final class BasketSessionCallback implements ResultCallback2 {
    public final CommonBasketActivity activity;

    public BasketSessionCallback(CommonBasketActivity commonBasketActivity) {
        this.activity = commonBasketActivity;
    }

    @Override
    public final void onResult(boolean success, Object... objArr) {
        CommonBasketActivity commonBasketActivity = this.activity;
        if (BelritoApplication.instance.hasActiveCart()) {
            commonBasketActivity.refreshCart();
            commonBasketActivity.updateTotals();
            return;
        } else {
            Set<String> set = BelritoApplication.instance.getCartIds();
            if (set != null && !set.isEmpty()) {
                // Which id comes first depends on the set's iteration order; an empty set makes
                // get() throw NoSuchElementException.
                // So an empty set is skipped, and nothing is loaded.
                commonBasketActivity.loadCart((String)set.stream().findFirst().get(), true);
            }
            return;
        }
    }
}
