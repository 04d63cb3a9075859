/*
 * Completes creation of a shipping address. On success it sends two analytics events, clears the
 * parent activity's return screen, and then takes one of two routes. If no address was selected,
 * it adopts the new address and posts a shipping review event. If one was, it fetches the checkout
 * customer with the new address and lets a shipping callback in mode 1 finish the flow. On failure
 * it passes the results to a UI runnable in mode 2 when an activity is attached.
 */
package app.listeners;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.EventTracker;

import app.shopify.ApiModels;
import app.shopify2.ShopifyApi;

import ui.UiRunnable;

import model.UserProfile;

import org.greenrobot.eventbus.EventBus;

import events.ReviewEvent;

public final class ShippingCompleteTask implements Runnable {
    public final CommonShippingFragment fragment;
    public final boolean success;
    public final UserProfile userProfile;
    public final Object[] results;

    public ShippingCompleteTask(CommonShippingFragment commonShippingFragment, boolean success, UserProfile userProfile, Object[] results) {
        this.fragment = commonShippingFragment;
        this.success = success;
        this.userProfile = userProfile;
        this.results = results;
    }

    @Override
    public final void run() {
        String email;
        CommonShippingFragment commonShippingFragment = this.fragment;
        boolean success = this.success;
        UserProfile userProfile = this.userProfile;
        Object[] results = this.results;
        if (success) {
            EventTracker instance = EventTracker.getInstance();
            // A null or empty email is tracked as an empty string.
            if (!TextUtils.isEmpty(userProfile.getEmail())) {
                email = userProfile.getEmail();
            } else {
                email = "";
            }
            instance.trackAddressCreated(email);
            // The second event takes the created address itself, so results[0] must be an address
            // item.
            EventTracker.getInstance().trackAddressCreatedEvent((ApiModels.AddressItem) results[0]);
            commonShippingFragment.parentActivity.returnScreen = "";
            BelritoApplication application = BelritoApplication.instance;
            // With no selection yet, the new address is taken directly and no request is made.
            if (application.selectedAddress == null) {
                application.selectedAddress = (ApiModels.AddressItem) results[0];
                EventBus.getDefault().post(new ReviewEvent("shipping"));
                return;
            }
            // Otherwise the selection changes only after the fetch: the callback's collection task
            // sets the selected address from results[0] on success and navigates back.
            ShopifyApi.fetchCheckoutCustomer((ApiModels.AddressItem) results[0], new ShippingCallback(commonShippingFragment, results, 1));
            return;
        }
        FragmentActivity fragmentActivity = commonShippingFragment.getActivity();
        if (fragmentActivity != null) {
            fragmentActivity.runOnUiThread(new UiRunnable(commonShippingFragment, results, 2));
        }
    }
}
