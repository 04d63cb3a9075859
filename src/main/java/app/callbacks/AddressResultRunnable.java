/*
 * Reacts to the outcome of an asynchronous call, by kind. Kind 0 ends an address deletion. On
 * success it records an ADDRESS_DELETED analytics event and reloads the address list; on failure
 * it restores the save button, hides progress and shows the error. The default kind fills the
 * loyalty fragment's web view with HTML built from the first result, using the shop domain from
 * the default Realm as base URL, and ignores failures.
 */
package app.callbacks;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import analytics.AnalyticsTracker;
import analytics.EventTracker;
import analytics.DialogHelper;
import analytics.SessionManager;
import analytics.ShopUtils;
import model.AnalyticsEvent;
import model.Customer;
import com.belrito.R;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;

import java.util.Objects;

/**
 * Handles a result callback, chosen by {@code kind}.
 */
public final class AddressResultRunnable implements Runnable {
    public final Object target;
    public final Object[] results;
    public final boolean success;
    public final int kind;

    public AddressResultRunnable(Object target, boolean success, Object[] results, int kind) {
        this.kind = kind;
        this.target = target;
        this.success = success;
        this.results = results;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CommonChooseAdressActivity.AddressAdapter addressAdapter = (CommonChooseAdressActivity.AddressAdapter) this.target;
                boolean success = this.success;
                Object[] results = this.results;
                Objects.requireNonNull(addressAdapter);
                // A success flag with null results counts as failure and takes the error branch.
                if (success && results != null) {
                    io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
                    Customer userProfile = SessionManager.getCustomer(realm);
                    // Starts empty so the customer-view tracking below is skipped when no stored
                    // customer or no id exists.
                    String customerId = "";
                    if (userProfile != null && !TextUtils.isEmpty(userProfile.getCustomerId())) {
                        customerId = userProfile.getCustomerId();
                    }
                    // The id is held in a local before the Realm closes, so nothing after this
                    // touches Realm objects.
                    realm.close();
                    Objects.requireNonNull(EventTracker.getInstance());
                    AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
                    // The tracker's pending event is reused and overwritten field by field;
                    // requireNonNull throws if there is none.
                    AnalyticsEvent analyticsEvent = analyticsTracker.pendingEvent;
                    Objects.requireNonNull(analyticsEvent);
                    AnalyticsEvent.EventAction eventAction = AnalyticsEvent.EventAction.ADDRESS_DELETED;
                    analyticsEvent.action = eventAction.toString();
                    analyticsEvent.category = AnalyticsEvent.EventSource.CHECKOUT.toString();
                    analyticsEvent.platform = "ANDROID";
                    // Clearing extra keeps a value left from an earlier use of this event out of
                    // this one.
                    analyticsEvent.extra = null;
                    analyticsTracker.sendEvent(analyticsEvent);
                    if (customerId != null && !TextUtils.isEmpty(customerId)) {
                        AnalyticsTracker.getInstance().trackCustomerView(customerId, eventAction.toString());
                    }
                    CommonChooseAdressActivity commonChooseAdressActivity = addressAdapter.activity;
                    int requestCode = CommonChooseAdressActivity.REQUEST_CODE;
                    commonChooseAdressActivity.loadAddresses();
                } else {
                    addressAdapter.activity.saveButton.setEnabled(true);
                    addressAdapter.activity.progressLayout.setVisibility(View.GONE);
                    Activity activity = addressAdapter.activity;
                    // Falls back to the generic error when results is null, empty or starts with
                    // null. Otherwise String.valueOf renders results[0], so a result of {404}
                    // shows "404".
                    new DialogHelper(activity).showAlert(String.valueOf((results == null || results.length <= 0 || results[0] == null) ? activity.getString(R.string.ann_error_has_occured) : results[0]), addressAdapter.activity.getString(R.string.button_title_ok).toUpperCase(), null, false);
                }
                break;
            }
            default: {
                LoyaltyLionFragment loyaltyLionFragment = (LoyaltyLionFragment) this.target;
                boolean success = this.success;
                Object[] results = this.results;
                int requestCode = LoyaltyLionFragment.REQUEST_CODE;
                Objects.requireNonNull(loyaltyLionFragment);
                if (success) {
                    String loyaltyLionHtml = ShopUtils.buildLoyaltyLionHtml(loyaltyLionFragment.getBaseActivity(), (String) results[0]);
                    io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
                    String domain = SessionManager.getShopSettings(realm).getDomain();
                    realm.close();
                    loyaltyLionFragment.webView.loadDataWithBaseURL("https://" + domain, loyaltyLionHtml, "text/html; charset=utf-8", "UTF-8", null);
                    break;
                }
                break;
            }
        }
    }
}
