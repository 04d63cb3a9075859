/*
 * Finishes an address edit for a shipping fragment. On success it records an analytics event, sets
 * the parent activity's return screen, stores the returned address on both the fragment and the
 * application-wide selected address, and then navigates back. On failure it hands the results to a
 * UI-thread runnable in mode 2. All inputs are captured in the constructor, so the task acts on
 * the outcome as it stood when it was built.
 */
package app.listeners;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.EventTracker;

import app.callbacks.ActivityTaskRunnable;
import app.shopify.ApiModels;

import model.UserProfile;

public final class AccountSubmitTask implements Runnable {
    public final CommonShippingFragment fragment;
    public final boolean success;
    public final UserProfile userProfile;
    public final Object[] results;

    public AccountSubmitTask(CommonShippingFragment commonShippingFragment, boolean success, UserProfile userProfile, Object[] results) {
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
            // A null or empty email is tracked as an empty string instead of being passed on.
            if (!TextUtils.isEmpty(userProfile.getEmail())) {
                email = userProfile.getEmail();
            } else {
                email = "";
            }
            instance.trackAddressEdited(email);
            commonShippingFragment.parentActivity.returnScreen = "MY_ACCOUNT";
            BelritoApplication application = BelritoApplication.instance;
            // results[0] must be an address item. The fragment and the application end up holding
            // the same object.
            commonShippingFragment.address = (ApiModels.AddressItem) results[0];
            application.selectedAddress = (ApiModels.AddressItem) results[0];
            // Back navigation is skipped when the fragment has no activity, but the address has
            // already been stored either way.
            if (commonShippingFragment.getActivity() != null) {
                commonShippingFragment.getActivity().onBackPressed();
                return;
            }
            return;
        }
        FragmentActivity fragmentActivity = commonShippingFragment.getActivity();
        if (fragmentActivity != null) {
            fragmentActivity.runOnUiThread(new ActivityTaskRunnable(commonShippingFragment, results, 2));
        }
    }
}
