/*
 * Runs one of two follow-ups chosen by kind after an async result, with flag carrying success and
 * payload the extra data. Kind 0 updates the basket screen after a checkout load. On success it
 * links a logged-in customer, reloads an abandoned basket, or refreshes and continues; on failure
 * it recreates the checkout and logs a warning. Any other kind counts down pending requests on a
 * product screen and reports the outcome to a BooleanListener.
 */
package app.callbacks;

import android.widget.RelativeLayout;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.activity.BelritoBaseActivity;

import analytics.BooleanListener;
import app.shopify2.ErrorLogger;
import app.shopify2.ShopifyApi;
import basket.CheckoutRecreateCallback;

import java.util.Set;

// collapses two unrelated single-use Runnables into one kind-tagged adapter
public final class CheckoutRefreshRunnable implements Runnable {
        public final int kind;
        public final Object host;
        public final boolean flag;
        public final Object payload;

        /**
         * The host must also be the concrete activity that its kind casts to: the basket activity
         * for 0, and the product-customizing activity otherwise.
         */
        public CheckoutRefreshRunnable(BelritoBaseActivity host, boolean success, Object data, int kind) {
            this.kind = kind;
            this.host = host;
            this.flag = success;
            this.payload = data;
        }

        @Override
        public final void run() {
            switch (kind) {
                case 0: {
                    CommonBasketActivity act = (CommonBasketActivity) host;
                    boolean success = flag;
                    Object[] data = (Object[]) payload;
                    RelativeLayout relativeLayout = act.progressLayout;
                    // progressLayout may be null at this point, so it is checked before it is
                    // hidden.
                    if (relativeLayout != null) {
                        relativeLayout.setVisibility(8);
                    }
                    if (success) {
                        // A logged-in user whose checkout has no email yet is linked to the
                        // checkout first. This branch takes precedence over the readiness check
                        // below.
                        if (BelritoApplication.instance.isLoggedIn() && BelritoApplication.instance.checkout != null && BelritoApplication.instance.checkout.get("email") == null) {
                            ShopifyApi.associateCustomerWithCheckout(new BasketSessionCallback(act));
                        } else if (!BelritoApplication.instance.isCheckoutReady()) {
                            Set<String> abandonedBaskets = BelritoApplication.instance.getAbandonedBaskets();
                            // When the checkout is not ready and the abandoned set is null or
                            // empty, this branch does nothing further.
                            if (abandonedBaskets != null) {
                                if (!abandonedBaskets.isEmpty()) {
                                    String abandonedBasket = abandonedBaskets.stream().findFirst().get();
                                    act.loadCheckout(abandonedBasket, true);
                                }
                            }
                        } else {
                            act.refreshItems();
                            act.refreshSummary();
                            // The customer's checkout is ready: the tap goes on to it, as a guest's does.
                            act.continueCheckout(act.checkoutWeb);
                        }
                    } else {
                        act.recreateCheckout(new CheckoutRecreateCallback(act, data));
                        ErrorLogger.log("", "", "WARNING", "checkout null reCreateCheckout", null);
                    }
                    break;
                }
                default: {
                    CustomizeProductDetailActivity act = (CustomizeProductDetailActivity) host;
                    boolean success = flag;
                    BooleanListener delegate = (BooleanListener) payload;
                    if (success) {
                        // Each success decrements the count on the activity, and onToggle(true)
                        // fires only once the count drops below 1. For example, starting at 2, the
                        // first success leaves 1 and waits, and the second leaves 0 and fires. A
                        // failure reports false at once without touching the count.
                        act.pendingRequestCount--;
                        if (act.pendingRequestCount < 1) {
                            delegate.onToggle(true);
                        }
                    } else {
                        delegate.onToggle(false);
                    }
                    break;
                }
            }
        }
    }
