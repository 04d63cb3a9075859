/*
 * Switches the address screen to shipping mode. It sets the application-wide deliveryType to 0,
 * shows the shipping layout, hides the pickup layout and moves the tab selection to the shipping
 * tab.
 */
package app.callbacks;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;

public final class AddressModeClickListener implements View.OnClickListener {
    public final CommonChooseAdressActivity activity;

    @Override
    public final void onClick(View view) {
        CommonChooseAdressActivity act = this.activity;
        // This value is global, and other code reads it; for example ViewClickHandler treats 1 as
        // pickup.
        BelritoApplication.instance.deliveryType = 0;
        act.shippingLayout.setVisibility(View.VISIBLE);
        act.pickupLayout.setVisibility(View.GONE);
        act.selectTab(act.shippingTab, act.shippingTabIndicator);
        act.deselectTab(act.pickupTab, act.pickupTabIndicator);
    }

    public AddressModeClickListener(CommonChooseAdressActivity activity) {
        this.activity = activity;
    }
}
