/*
 * Opens the checkout-keyed screen in edit mode for one address when its row is clicked, passing
 * the address and a from value of addressEdit.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonChooseAdressActivity;

import analytics.AnalyticsTracker;
import analytics.ShopUtils;
import app.shopify.ApiModels;

// opens the edit screen for an address
public final class AddressEditClickListener implements View.OnClickListener {
    /**
     * Gives access to the hosting activity, whose from value decides whether the account extras
     * are added.
     */
    public final CommonChooseAdressActivity.AddressAdapter adapter;
    public final ApiModels.AddressItem address;

    public AddressEditClickListener(CommonChooseAdressActivity.AddressAdapter adapter, ApiModels.AddressItem address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public final void onClick(View v) {
        CommonChooseAdressActivity.AddressAdapter addressAdapter = this.adapter;
        ApiModels.AddressItem addressItem = this.address;
        Intent editIntent = new Intent(addressAdapter.activity, ShopUtils.getActivityClass("checkout", false)).putExtra("address", addressItem).putExtra("from", "addressEdit");
        String str = addressAdapter.activity.from;
        // A page view is tracked and fromAccount is set only when the list screen was opened from
        // MY_ACCOUNT. A null from skips both.
        if (str != null && str.equals("MY_ACCOUNT")) {
            AnalyticsTracker.getInstance().trackPageWithId("address_edit", null);
            editIntent.putExtra("fromAccount", true);
        }
        addressAdapter.activity.startActivity(editIntent);
    }
}
