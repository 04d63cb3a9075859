/*
 * Marks one address as chosen when its row is tapped. The row's check image is switched, the
 * choice is written both to the list activity and to the application-wide selectedAddress, and the
 * list is redrawn.
 */
package app.callbacks;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;

import app.shopify.ApiModels;
import com.belrito.R;

// marks the clicked address as the selected one
public final class AddressSelectClickListener implements View.OnClickListener {
    public final CommonChooseAdressActivity.AddressAdapter adapter;
    public final CommonChooseAdressActivity.AddressAdapter.AddressViewHolder holder;
    public final ApiModels.AddressItem address;

    public AddressSelectClickListener(CommonChooseAdressActivity.AddressAdapter adapter, CommonChooseAdressActivity.AddressAdapter.AddressViewHolder holder, ApiModels.AddressItem address) {
        this.adapter = adapter;
        this.holder = holder;
        this.address = address;
    }

    @Override
    public final void onClick(View v) {
        CommonChooseAdressActivity.AddressAdapter addressAdapter = this.adapter;
        CommonChooseAdressActivity.AddressAdapter.AddressViewHolder viewHolder = this.holder;
        ApiModels.AddressItem addressDTO = this.address;
        viewHolder.checkImage.setImageDrawable(addressAdapter.activity.getResources().getDrawable(R.drawable.selected));
        addressAdapter.activity.selectedAddressItem = addressDTO;
        // This is also stored on the shared application instance, so the choice stays readable
        // after this activity closes.
        BelritoApplication.instance.selectedAddress = addressDTO;
        addressAdapter.activity.selectedAddressId = addressDTO.getId();
        // Every row is rebound after selectedAddressId has been set, so rebinding sees the new id
        // rather than the previous one.
        addressAdapter.notifyDataSetChanged();
    }
}
