/*
 * Saves the given email and password and drops the cached checkout data. It then either reloads
 * the first abandoned basket or refreshes the basket summary and items.
 */
package app.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;

import java.util.Set;

// stores the credentials, then reloads the abandoned basket or refreshes the basket
public final class BasketLoginRunnable implements Runnable {
    public final CommonBasketActivity activity;
    public final String firstArg;
    public final String secondArg;

    public BasketLoginRunnable(CommonBasketActivity activity, String firstArg, String secondArg) {
        this.activity = activity;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        CommonBasketActivity act = this.activity;
        String email = this.firstArg;
        String password = this.secondArg;
        BelritoApplication.instance.saveCredentials(email, password);
        BelritoApplication.instance.checkoutCache.clear();
        Set<String> abandonedBaskets = BelritoApplication.instance.getAbandonedBaskets();
        // An empty set is turned into null so that both null and empty take the refresh path.
        // findFirst is therefore reached only when there is at least one entry, and get() cannot
        // throw.
        if (abandonedBaskets != null && abandonedBaskets.isEmpty()) {
            abandonedBaskets = null;
        }
        if (abandonedBaskets != null) {
            // When several baskets exist, the set's iteration order decides which one is loaded.
            act.loadCheckout(abandonedBaskets.stream().findFirst().get(), true);
        } else {
            act.refreshSummary();
            act.refreshItems();
        }
    }
}
