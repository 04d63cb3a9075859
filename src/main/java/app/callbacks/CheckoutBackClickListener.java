/*
 * Click listener that treats any tap on its view as a back press of the web checkout activity, so
 * that activity's onBackPressed decides what happens.
 */
package app.callbacks;

import com.belrito.base.activity.CommonWebCheckoutActivity;

public final class CheckoutBackClickListener implements android.view.View.OnClickListener {
    public final CommonWebCheckoutActivity activity;

    @Override
    public final void onClick(android.view.View view) {
        CommonWebCheckoutActivity activity = this.activity;
        activity.onBackPressed();
    }

    public CheckoutBackClickListener(CommonWebCheckoutActivity activity) {
        this.activity = activity;
    }
}
