/*
 * Sends an address update once its inputs allow it. When success is true and a customer token
 * exists, it builds a customer-address update mutation from the address id, the fragment's current
 * address and the session store, then sends it through the application's API client. The reply
 * goes to an address-update callback that wraps an address shipping callback in mode 1. Otherwise,
 * if the fragment is attached, the results go to a filter runnable in mode 3 on the UI thread.
 */
package app.listeners;

import androidx.fragment.app.FragmentActivity;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.ShopUtils;

import app.callbacks.AddressShippingCallback;
import app.request.filter.FilterRunnable;
import app.shopify.ApiModels;
import app.shopify2.AddressUpdateCallback;
import app.shopify2.CustomerAddressUpdateMutation;

import network.RequestCall;

import model.UserProfile;

public final class ShippingSubmitTask implements Runnable {
    public final CommonShippingFragment fragment;
    public final String customerToken;
    public final boolean success;
    public final ApiModels.SessionStore sessionStore;
    public final String addressId;
    public final UserProfile userProfile;
    public final Object[] results;

    public ShippingSubmitTask(CommonShippingFragment commonShippingFragment, String customerToken, boolean success, ApiModels.SessionStore sessionStore, String addressId, UserProfile userProfile, Object[] results) {
        this.fragment = commonShippingFragment;
        this.customerToken = customerToken;
        this.success = success;
        this.sessionStore = sessionStore;
        this.addressId = addressId;
        this.userProfile = userProfile;
        this.results = results;
    }

    @Override
    public final void run() {
        CommonShippingFragment commonShippingFragment = this.fragment;
        String customerToken = this.customerToken;
        boolean success = this.success;
        ApiModels.SessionStore sessionStore = this.sessionStore;
        String addressId = this.addressId;
        UserProfile userProfile = this.userProfile;
        Object[] results = this.results;
        // Both conditions are required: a null token with success true still takes the failure
        // branch.
        if (customerToken != null && success) {
            // The address is read from the fragment when the task runs, not when it is built, so
            // later edits to the fragment's address are included.
            ApiModels.AddressItem addressItem = commonShippingFragment.address;
            ApiModels.GraphQlMutation buildMutation = ApiModels.buildMutation(ShopUtils.getContextList(), new CustomerAddressUpdateMutation(addressId, addressItem, sessionStore));
            // The same mutation object is given to the client and to the update callback, and the
            // shipping callback carries the profile for tracking.
            AddressShippingCallback addressShippingCallback = new AddressShippingCallback(commonShippingFragment, userProfile, 1);
            ((RequestCall) BelritoApplication.instance.getApiClient().execute(buildMutation)).enqueue(new AddressUpdateCallback(buildMutation, addressShippingCallback));
        } else if (commonShippingFragment.getActivity() != null) {
            commonShippingFragment.getActivity().runOnUiThread(new FilterRunnable(commonShippingFragment, results, 3));
        }
    }
}
