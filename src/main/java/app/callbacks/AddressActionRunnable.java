/*
 * Carries out two address actions, picked by kind, each casting target and argument to what that
 * kind expects. Kind 0 starts deleting an address. It disables the save button and shows progress.
 * It then builds a GraphQL mutation from the address id and the activity's customer access token
 * and enqueues it on the application's graph client. The outcome goes to a BranchCallbackHandler
 * bound to the adapter. Kind 1 shows an error alert on the shipping fragment, and any other kind
 * does nothing.
 */
package app.callbacks;

import android.view.View;

import analytics.DialogHelper;
import analytics.ShopUtils;
import dialogs.DialogClickListener;
import com.shopify.graphql.support.ID;
import com.belrito.R;
import app.shopify.ApiModels;
import app.shopify.GraphCall;
import app.shopify2.RemoveAddressCallback;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.fragment.CommonShippingFragment;

/**
 * Runs one of several callbacks, chosen by {@code kind}.
 */
public final class AddressActionRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public AddressActionRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CommonChooseAdressActivity.AddressAdapter addressAdapter = (CommonChooseAdressActivity.AddressAdapter) this.target;
                ApiModels.AddressItem address = (ApiModels.AddressItem) this.argument;
                // Disabling the save button and showing progress before the request keeps the
                // screen from taking another save while the deletion is pending.
                addressAdapter.activity.saveButton.setEnabled(false);
                addressAdapter.activity.progressLayout.setVisibility(View.VISIBLE);
                ID id = address.getId();
                String accessToken = addressAdapter.activity.customerAccessToken;
                // There are two handlers. This one, bound to the adapter, receives the response
                // through RemoveAddressCallback, while the one built from id and token is handed
                // to ApiModels.mutation.
                BranchCallbackHandler resultCallback = new BranchCallbackHandler(addressAdapter);
                ApiModels.GraphQlMutation query = ApiModels.mutation(ShopUtils.getContextList(),
                        new BranchCallbackHandler(id, accessToken));
                GraphCall graphQlCall = BelritoApplication.instance.getGraphClient().mutateGraph(query);
                ((GraphCall) graphQlCall).enqueue(new RemoveAddressCallback(query, resultCallback));
                break;
            }
            case 1: {
                CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.target;
                Object[] results = (Object[]) this.argument;
                int requestCode = CommonShippingFragment.REQUEST_CODE;

                // A null or empty results array gives the generic error string; otherwise
                // results[0] is cast to String and shown, so a non-String first result makes the
                // cast throw.
                new DialogHelper(commonShippingFragment.getBaseActivity()).showAlert(
                        (results == null || results.length <= 0) ? commonShippingFragment.getString(R.string.ann_error_has_occured) : (String) results[0], commonShippingFragment.getString(R.string.button_title_ok).toUpperCase(), new DialogClickListener(commonShippingFragment, 5), false);
                break;
            }
            default: {
                // UXCam's own lambda (com.uxcam.internals, not served; the UXCam stand-in has no
                // internals) merged into this class: no app code builds this kind.
                break;
            }
        }
    }
}
