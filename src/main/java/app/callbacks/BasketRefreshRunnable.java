/*
 * Reloads the basket for the current shopper, then redraws the basket screen. A customer account
 * loads the signed-in customer's cart, and otherwise the first stored cart id is loaded.
 */
package app.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;

import analytics.SessionManager;

import java.util.Objects;
import java.util.Set;

public final class BasketRefreshRunnable implements Runnable {

    public final CommonBasketActivity activity;
    public final boolean refresh;

    public BasketRefreshRunnable(CommonBasketActivity commonBasketActivity, boolean refresh) {
        this.activity = commonBasketActivity;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        CommonBasketActivity commonBasketActivity = this.activity;
        boolean refresh = this.refresh;
        Objects.requireNonNull(commonBasketActivity);
        if (BelritoApplication.instance.hasCustomerAccount()) {
            // Guest mode or no cached customer posts UI runnable code 2 to the UI thread instead
            // of loading a cart.
            if (BelritoApplication.instance.isGuestMode() || SessionManager.getCurrentCustomer() == null) {
                commonBasketActivity.runOnUiThread(new ui.UiRunnable(commonBasketActivity, 2));
            } else {
                commonBasketActivity.loadCustomerCart(SessionManager.getCurrentCustomer(), refresh);
            }
        } else {
            Set<String> cartIds = BelritoApplication.instance.getCartIds();
            if (cartIds != null && !cartIds.isEmpty()) {
                // Only the first id is loaded. An empty set is skipped, as get() throws
                // NoSuchElementException when the set is empty.
                commonBasketActivity.loadCart((String) cartIds.stream().findFirst().get(), true);
            }
        }
        // Runs on every path, including guest mode and the case where no cart id exists.
        commonBasketActivity.refreshViews();
    }
}
