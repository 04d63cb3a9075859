/*
 * On success, builds a customer mutation from the customer id and session store and sends it
 * through the application's API client. The reply goes to a customer-address-create callback that
 * wraps a shipping update callback for the fragment and profile. On failure it shows the results
 * through an error task on the UI thread, but only while the fragment is attached.
 */
package app.listeners;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.ShopUtils;

import app.shopify.ApiModels;
import app.shopify2.CustomerAddressCreateCallback;

import network.RequestCall;

import tasks.CustomerMutation;

import model.UserProfile;

public final class ShippingSubmitTask2 implements Runnable {
    public final CommonShippingFragment fragment;
    public final boolean success;
    public final ApiModels.SessionStore sessionStore;
    public final String customerId;
    public final UserProfile userProfile;
    public final Object[] results;

    public ShippingSubmitTask2(CommonShippingFragment commonShippingFragment, boolean success, ApiModels.SessionStore sessionStore, String customerId, UserProfile userProfile, Object[] results) {
        this.fragment = commonShippingFragment;
        this.success = success;
        this.sessionStore = sessionStore;
        this.customerId = customerId;
        this.userProfile = userProfile;
        this.results = results;
    }

    @Override
    public final void run() {
        CommonShippingFragment commonShippingFragment = this.fragment;
        boolean success = this.success;
        ApiModels.SessionStore sessionStore = this.sessionStore;
        String customerId = this.customerId;
        UserProfile userProfile = this.userProfile;
        Object[] results = this.results;
        // Unlike the update task, no token is checked here: the success flag alone picks the
        // branch.
        if (success) {
            ApiModels.GraphQlMutation buildMutation = ApiModels.buildMutation(ShopUtils.getContextList(), new CustomerMutation(customerId, sessionStore));
            // The profile travels to the update callback so the reply handler can use it after the
            // request completes.
            ShippingUpdateCallback queryCallback = new ShippingUpdateCallback(commonShippingFragment, userProfile);
            ((RequestCall) BelritoApplication.instance.getApiClient().execute(buildMutation)).enqueue(new CustomerAddressCreateCallback(buildMutation, queryCallback));
        } else if (commonShippingFragment.getActivity() != null) {
            commonShippingFragment.getActivity().runOnUiThread(new ShippingErrorTask(commonShippingFragment, results));
        }
    }
}
