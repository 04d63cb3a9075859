/*
 * Ends the login progress. When redirect is true, it opens the next checkout screen and closes the
 * login activity. When redirect is false, only the progress layout is hidden.
 */
package app.callbacks;

import android.content.Intent;

import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonWebCheckoutActivity;

import analytics.ShopUtils;

// decides the post-login destination (web checkout vs address chooser)
public final class CheckoutRedirectRunnable implements Runnable {
    public final CommonLoginActivity activity;
    public final boolean redirect;

    public CheckoutRedirectRunnable(CommonLoginActivity activity, boolean redirect) {
        this.activity = activity;
        this.redirect = redirect;
    }

    @Override
    public final void run() {
        CommonLoginActivity act = this.activity;
        boolean redirect = this.redirect;
        act.progressLayout.setVisibility(8);
        if (redirect) {
            // With the ShopUtils feature on, web checkout is always used. Otherwise useWebCheckout
            // chooses between web checkout and the address chooser.
            if (ShopUtils.isFeatureEnabled()) {
                act.startActivity(new Intent(act, CommonWebCheckoutActivity.class));
            } else {
                act.startActivity(act.useWebCheckout ? new Intent(act, CommonWebCheckoutActivity.class) : new Intent(act, CommonChooseAdressActivity.class));
            }
            act.finish();
        }
    }
}
