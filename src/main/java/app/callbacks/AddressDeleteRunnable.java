/*
 * Confirms and relays address actions by kind. Kind 0 shows a confirm dialog on the adapter's
 * activity, with its title, message and uppercased OK and Cancel labels read from application
 * resources. The dialog carries an AddressActionRunnable of kind 0, which performs the deletion.
 * Any other kind passes a String argument to the shipping fragment's handleShippingResult.
 */
package app.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.R;
import analytics.DialogHelper;
import app.shopify.ApiModels;

/**
 * Runs one of several callbacks, chosen by {@code kind}.
 */
public final class AddressDeleteRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public AddressDeleteRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CommonChooseAdressActivity.AddressAdapter addressAdapter = (CommonChooseAdressActivity.AddressAdapter) this.target;
                ApiModels.AddressItem address = (ApiModels.AddressItem) this.argument;
                // The AddressActionRunnable gets the same adapter and address, so the deletion
                // targets the row this dialog was opened for.
                new DialogHelper(addressAdapter.activity).showConfirm(BelritoApplication.instance.getResources().getString(R.string.checkout_alert_title_address_delete).toUpperCase(), BelritoApplication.instance.getResources().getString(R.string.checkout_alert_message_address_delete), new AddressActionRunnable(addressAdapter, address, 0), BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase(), BelritoApplication.instance.getResources().getString(R.string.button_title_cancel).toUpperCase());
                break;
            // Every kind other than 0 lands here, so the argument must then be a String or the
            // cast throws.
            default: {
                CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.target;
                String result = (String) this.argument;
                int requestCode = CommonShippingFragment.REQUEST_CODE;
                commonShippingFragment.handleShippingResult(result);
                break;
            }
        }
    }
}
