/*
 * Runnable with two modes fixed by the constructor used. The order-callback constructor (type 0)
 * binds an order adapter: it uses translated line items from results[0] when translation succeeded
 * and the original order edges when it did not. The shipping constructor (type 1) finishes an
 * address edit: on success it tracks the edit, clears the return screen, stores results[0] on the
 * fragment and as the application's selected address, and goes back. On failure it shows the
 * results through an image-or-error runnable in mode 1. Fields are untyped and recast in run.
 */
package app.listeners;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.OrderShopifyAdapter;
import com.belrito.base.fragment.CommonOrderFragment;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.fragment.OrderFragmentCallback;

import analytics.EventTracker;

import app.callbacks.ImageOrErrorRunnable;
import app.shopify.ApiModels;

import model.UserProfile;

import java.util.List;

public final class ShippingResultTask implements Runnable {
    public final int type;
    public final Object target;
    public final boolean success;
    public final Object[] results;
    public final Object extra;

    public ShippingResultTask(CommonShippingFragment commonShippingFragment, boolean success, UserProfile userProfile, Object[] results) {
        this.type = 1;
        this.target = commonShippingFragment;
        this.success = success;
        this.extra = userProfile;
        this.results = results;
    }

    @Override
    public final void run() {
        String email;
        switch (this.type) {
            case 0:
                OrderFragmentCallback orderFragmentCallback = (OrderFragmentCallback) this.target;
                boolean translated = this.success;
                Object[] lineItemsResult = this.results;
                ApiModels.OrderConnection orderData = (ApiModels.OrderConnection) this.extra;
                CommonOrderFragment commonOrderFragment = orderFragmentCallback.fragment;
                // On success results[0] must be the translated edge list. If translation fails,
                // the orders are still shown untranslated from orderData.
                if (translated) {
                    commonOrderFragment.recyclerView.setAdapter(new OrderShopifyAdapter((List) lineItemsResult[0], commonOrderFragment.getActivity(), commonOrderFragment.emptyView));
                    return;
                } else {
                    commonOrderFragment.recyclerView.setAdapter(new OrderShopifyAdapter(orderData.getEdges(), commonOrderFragment.getActivity(), commonOrderFragment.emptyView));
                    return;
                }
            default:
                CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.target;
                boolean isSuccess = this.success;
                UserProfile userProfile = (UserProfile) this.extra;
                Object[] addressResult = this.results;
                if (isSuccess) {
                    EventTracker instance = EventTracker.getInstance();
                    // A null or empty email is reported as an empty string.
                    if (!TextUtils.isEmpty(userProfile.getEmail())) {
                        email = userProfile.getEmail();
                    } else {
                        email = "";
                    }
                    instance.trackAddressEdited(email);
                    // The account edit task sets "MY_ACCOUNT" here, but this path clears the
                    // return screen.
                    commonShippingFragment.parentActivity.returnScreen = "";
                    BelritoApplication application = BelritoApplication.instance;
                    commonShippingFragment.address = (ApiModels.AddressItem) addressResult[0];
                    application.selectedAddress = (ApiModels.AddressItem) addressResult[0];
                    // The address is stored before this check, so it survives even if the fragment
                    // has detached and cannot navigate back.
                    if (commonShippingFragment.getActivity() != null) {
                        commonShippingFragment.getActivity().onBackPressed();
                        return;
                    }
                    return;
                }
                // When there is no activity, the failure is dropped without any message.
                FragmentActivity fragmentActivity = commonShippingFragment.getActivity();
                if (fragmentActivity != null) {
                    fragmentActivity.runOnUiThread(new ImageOrErrorRunnable(commonShippingFragment, addressResult, 1));
                    return;
                }
                return;
        }
    }

    public ShippingResultTask(OrderFragmentCallback orderFragmentCallback, boolean success, Object[] results, ApiModels.OrderConnection orderData) {
        this.type = 0;
        this.target = orderFragmentCallback;
        this.success = success;
        this.results = results;
        this.extra = orderData;
    }
}
