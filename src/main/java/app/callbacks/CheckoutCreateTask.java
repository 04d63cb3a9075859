/*
 * Handles the outcome of a checkout creation request on the basket screen. On success it reloads
 * the cart through ShopifyApi when the cart API is enabled. Otherwise it picks how to resume a
 * checkout: a stored checkout id for logged-out users, a customer checkout built from the customer
 * token, or a UI task; it then refreshes the checkout view. On failure it clears the checkout
 * state, hides the progress layout and shows an error dialog.
 */
package app.callbacks;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import analytics.DialogHelper;
import analytics.SessionManager;
import analytics.ShopUtils;
import app.shopify2.ShopifyApi;
import com.belrito.R;
import ui.UiRunnable;

import java.util.Set;

public final class CheckoutCreateTask implements Runnable {
    public final CommonBasketActivity activity;
    public final boolean succeeded;
    public final boolean forceReload;
    public final Object[] errorArgs;

    @Override
    public final void run() {
        CommonBasketActivity activity = this.activity;
        boolean intValue = this.succeeded;
        boolean isRecreate = this.forceReload;
        Object[] responseArgs = this.errorArgs;
        if (intValue) {
            if (BelritoApplication.instance.cartApiEnabled) {
                // forceReload is handed to the cart refresh callback, and updateCheckoutView is
                // not called on this path.
                ShopifyApi.loadCart(new BasketRefreshCallback2(activity, isRecreate));
            } else {
                if (!BelritoApplication.instance.isLoggedIn()) {
                    // A logged-out user resumes the first stored checkout id, and a null set skips
                    // the load. An empty set also skips it, because get() throws when nothing is
                    // found.
                    Set<String> stringSet = BelritoApplication.instance.getCheckoutIds();
                    if (stringSet != null && !stringSet.isEmpty()) {
                        String productVariantSelected = stringSet.stream().findFirst().get();
                        activity.loadCheckout(productVariantSelected, true);
                    }
                } else {
                    // A customer checkout needs a logged-in, non-guest user with a customer token.
                    // Guests and users without a token go to the UiRunnable with kind 2 on the UI
                    // thread.
                    if (!BelritoApplication.instance.isGuestCheckout() && SessionManager.getCustomerToken() != null) {
                        activity.createCustomerCheckout(SessionManager.getCustomerToken(), isRecreate);
                    } else {
                        activity.runOnUiThread(new UiRunnable(activity, 2));
                    }
                }
                // Runs on every success that does not use the cart API, including when no checkout
                // id was stored.
                activity.updateCheckoutView();
            }
        } else {
            ShopUtils.clearCheckoutState("createCheckout");
            activity.progressLayout.setVisibility(View.GONE);
            DialogHelper dialogHelper = new DialogHelper(activity);
            String title = BelritoApplication.instance.getResources().getString(R.string.alert_title_warning).toUpperCase();
            // Example: args {"Cart expired"} shows that text, while null, an empty array or {null}
            // fall back to the generic error string.
            String message = (responseArgs == null || responseArgs.length <= 0 || responseArgs[0] == null) ? activity.getString(R.string.ann_error_has_occured) : String.valueOf(responseArgs[0]);
            String tapToDismiss = activity.getString(R.string.button_title_ok);
            dialogHelper.showErrorDialog(title, message, tapToDismiss, null, false);
        }
    }

    public CheckoutCreateTask(CommonBasketActivity activity, boolean intValue, boolean isRecreate, Object[] responseArgs) {
        this.activity = activity;
        this.succeeded = intValue;
        this.forceReload = isRecreate;
        this.errorArgs = responseArgs;
    }
}
