package app.callbacks;

import android.view.View;

import analytics.DialogHelper;
import analytics.ShopUtils;
import app.dialogs.DialogClickListener;
import app.graphql.CheckoutId;
import app.res.StringRes2;
import app.shopify.ApiModels;
import app.shopify.GraphQlCall;
import app.shopify.client.RequestCall;
import app.shopify2.RemoveAddressCallback;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.fragment.CommonShippingFragment;
import com.uxcam.internals.fs;
import com.uxcam.internals.ft;

/**
 * Runs one of several callbacks, chosen by {@code kind}.
 */
public final class AddressActionRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    /**
     * kind chooses the branch in run(). target and argument must have the types that branch casts
     * them to, or run() throws ClassCastException.
     */
    public AddressActionRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 deletes an address: target is the AddressAdapter and argument is the
            // AddressItem to remove. AddressDeleteRunnable passes this as the confirm action of
            // its dialog.
            case 0: {
                CommonChooseAdressActivity.AddressAdapter addressAdapter = (CommonChooseAdressActivity.AddressAdapter) this.target;
                ApiModels.AddressItem address = (ApiModels.AddressItem) this.argument;
                // Save is disabled and progress shown before the request is queued, so a second
                // tap cannot start another delete while this one runs.
                addressAdapter.activity.saveButton.setEnabled(false);
                addressAdapter.activity.progressLayout.setVisibility(View.VISIBLE);
                CheckoutId id = address.getId();
                String accessToken = addressAdapter.activity.customerAccessToken;
                AddressResultCallback resultCallback = new AddressResultCallback(addressAdapter);
                ApiModels.GraphQlMutation query = ApiModels.mutation(ShopUtils.getContextList(),
                        new BranchCallbackHandler(id, accessToken));
                GraphQlCall graphQlCall = BelritoApplication.instance.getGraphClient().mutate(query);
                ((RequestCall) graphQlCall).enqueue(new RemoveAddressCallback(query, resultCallback));
                break;
            }
            // Kind 1 shows an alert. A null or empty results array falls back to the generic error
            // text; otherwise results[0] must be a String.
            case 1: {
                CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.target;
                Object[] results = (Object[]) this.argument;
                int requestCode = CommonShippingFragment.REQUEST_CODE;

                new DialogHelper(commonShippingFragment.getBaseActivity()).showAlert(
                        (results == null || results.length <= 0) ? commonShippingFragment.getString(StringRes2.ann_error_has_occured) : (String) results[0], commonShippingFragment.getString(StringRes2.button_title_ok).toUpperCase(), new DialogClickListener(commonShippingFragment, 5), false);
                break;
            }
            // Any other kind passes target and argument to fs.a unchanged.
            default: {
                fs session = (fs) this.target;
                ft event = (ft) this.argument;
                fs.a(session, event);
                break;
            }
        }
    }
}
