package app.shopify2;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.appcenter.AppcenterTracker;
import app.branch.BranchEventBuilder;
import app.branch.BranchEventType;
import app.branch.CurrencyType;
import app.callbacks.AppsFlyerSettings;
import app.callbacks.BranchIdentityCallback;
import app.callbacks.BranchSettings;
import app.customvars.CustomVariables;
import app.klaviyo.KlaviyoEventProperties;
import app.klaviyo.KlaviyoProfile;
import app.tracking.KlaviyoTracker;
import app.model.AnalyticsEvent;
import app.model.CustomerModel;
import app.model.FeatureFlags;
import app.shopify.ApiModels.Customer;
import app.shopify.ApiModels.ProductCollection;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ShopifyResponse;
import app.tracker.TrackParam;
import app.tracker.TrackRequest;
import analytics.AnalyticsTracker;
import app.util.CustomerEventTracker;
import app.util.DeviceInfo;
import app.util.RealmUtil;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belrito.BelritoApplication;

import java.util.Objects;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that finishes a customer access token login. On success it clears WebView cookies,
 * saves the session and token, marks the app logged in, saves user info, sends tracking events and
 * then reports success to the listener.
 */
public final class LoginResultHandler implements Runnable {
    public final ShopifyResponse result;
    public final ShopifyResponse previousResult;
    public final QueryBuilder queryBuilder;
    public final ResultCallback3 listener;
    public final Customer[] customers;
    public final String accessToken;
    public final DateTime expiresAt;

    public LoginResultHandler(ShopifyResponse result, ShopifyResponse previousResult, QueryBuilder queryBuilder2, ResultCallback3 callback, Customer[] loginInfoArray, String str, DateTime dateTime) {
        this.result = result;
        this.previousResult = previousResult;
        this.queryBuilder = queryBuilder2;
        this.listener = callback;
        this.customers = loginInfoArray;
        this.accessToken = str;
        this.expiresAt = dateTime;
    }

    @Override
    public void run() {
        ShopifyResponse shopifyResponse = result;
        ShopifyResponse shopifyResponse2 = previousResult;
        QueryBuilder queryBuilder2 = queryBuilder;
        ResultCallback3 callback = listener;
        Customer[] loginInfoArray = customers;
        String str = accessToken;
        DateTime expiresAt = this.expiresAt;
        // result decides between success and error, but the ok check reads previousResult, which
        // must then also be a SuccessResponse or the cast throws.
        if (shopifyResponse instanceof ShopifyResponse.SuccessResponse) {
            // A set ok flag on previousResult is reported as failure with the first entry of
            // result's errors, which must not be empty.
            if (((ShopifyResponse.SuccessResponse) shopifyResponse2).payload.ok) {
                ErrorLogger.logError(queryBuilder2, shopifyResponse, "Shopify", "getCustomerAccessTokenCreate", null);
                callback.onResult(false, ((ShopifyResponse.SuccessResponse) shopifyResponse).payload.errors.get(0));
            } else {
                ProductCollection data = (ProductCollection) ((ShopifyResponse.SuccessResponse) shopifyResponse).payload.data;
                // Null data ends the run without any call to the listener.
                if (data != null) {
                    CookieManager.getInstance().removeAllCookies(null);
                    // The customer is also handed back through the caller's array, which needs at
                    // least one slot.
                    loginInfoArray[0] = data.getCustomer();
                    Customer customerData = data.getCustomer();
                    // expiresAt must be non-null here and again for the final success callback.
                    RealmUtil.saveSession(io.realm.m0_2.U(), str, expiresAt.toDate());
                    android.support.v4.media.b_2.d(BelritoApplication.instance.sharedPreferences, "shopifyToken", str);
                    Objects.requireNonNull(BelritoApplication.instance);
                    BelritoApplication.instance.setLoggedIn(Boolean.TRUE);
                    if(customerData != null)
                    {
                        // First name and email fall back to an empty string when null. Last name
                        // is not null-checked, so getLastName() must return non-null, and so must
                        // getId(). Phone is passed as it is.
                        String firstName = customerData.getFirstName() != null ? customerData.getFirstName() : "";
                        String lastName = !customerData.getLastName().isEmpty() ? customerData.getLastName() : "";
                        String email = customerData.getEmail() != null ? customerData.getEmail() : "";
                        DeviceInfo.saveUserInfo(customerData.getId().value, email, firstName, lastName, customerData.getPhone());
                    }

                    Objects.requireNonNull(CustomerEventTracker.getInstance());
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    Objects.requireNonNull(tracker);
                    AnalyticsTracker variablesTracker = AnalyticsTracker.getInstance();
                    Objects.requireNonNull(variablesTracker);
                    // The custom variables go into a new TrackRequest as visit-scope variables
                    // before the LOGIN event is tracked.
                    CustomVariables customVariables = new CustomVariables();
                    variablesTracker.addCustomVariables(customVariables);
                    TrackRequest trackRequest = new TrackRequest();
                    trackRequest.set(TrackParam.VISIT_SCOPE_CUSTOM_VARIABLES, customVariables.toString());
                    variablesTracker.trackRequest = trackRequest;
                    AnalyticsEvent event = tracker.event;
                    Objects.requireNonNull(event);
                    // action is reused below as the customer_action value for the other trackers.
                    AnalyticsEvent.EventAction action = AnalyticsEvent.EventAction.LOGIN;
                    event.action = action.toString();
                    event.category = AnalyticsEvent.EventCategory.APPLICATION.toString();
                    event.platform = "ANDROID";
                    event.label = null;
                    tracker.trackEvent(event);

                    AnalyticsTracker firebaseTracker = AnalyticsTracker.getInstance();
                    Objects.requireNonNull(firebaseTracker);
                    // Firebase logs "login" with an empty bundle and sets the user id only when a
                    // stored customer with a non-empty id exists.
                    if (FeatureFlags.isFirebaseEnabled()) {
                        Bundle bundle = new Bundle();
                        firebaseTracker.firebaseAnalytics.a.zza("login", bundle);
                        CustomerModel savedCustomer = RealmUtil.getCustomer(io.realm.m0_2.U());
                        if (savedCustomer != null && !TextUtils.isEmpty(savedCustomer.getCustomerId())) {
                            FirebaseAnalytics firebaseAnalytics = firebaseTracker.firebaseAnalytics;
                            String customerId = savedCustomer.getCustomerId();
                            firebaseAnalytics.a.zzd(customerId);
                        }
                    }

                    // Two Klaviyo posts are sent, a login event and a profile update, each built
                    // from newly constructed property and profile objects.
                    if (FeatureFlags.isKlaviyoEnabled()) {
                        KlaviyoTracker.send("https://a.klaviyo.com/client/events/?company_id=",
                                KlaviyoTracker.createEvent("Log Into Account", KlaviyoTracker.toJson(new KlaviyoEventProperties()), KlaviyoTracker.toJson(new KlaviyoProfile())));
                        KlaviyoTracker.send("https://a.klaviyo.com/client/profiles/?company_id=", KlaviyoTracker.createProfile(KlaviyoTracker.toJson(new KlaviyoProfile())));
                    }

                    // This block and those below each read the stored customer again and skip
                    // their work when it is missing or its id is empty.
                    if (androidx.constraintlayout.core.state.j_2.d()) {
                        CustomerModel savedCustomer = RealmUtil.getCustomer(io.realm.m0_2.U());
                        if (savedCustomer != null && !TextUtils.isEmpty(savedCustomer.getCustomerId())) {
                            AppcenterTracker.setUserId(savedCustomer.getCustomerId());
                            AnalyticsTracker.getInstance().trackCustomerAction(savedCustomer.getCustomerId(), action.toString());
                        }
                    }

                    AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
                    Objects.requireNonNull(adjustTracker);
                    // adjustTokens must be present. The event is sent only with a stored customer
                    // id, and carries the action and id as both callback and partner parameters.
                    if (FeatureFlags.isAdjustEnabled() && adjustTracker.adjustTokens != null) {
                        AdjustEvent adjustEvent = new AdjustEvent(adjustTracker.adjustTokens.get("login"));
                        CustomerModel savedCustomer = RealmUtil.getCustomer(io.realm.m0_2.U());
                        if (savedCustomer != null && !TextUtils.isEmpty(savedCustomer.getCustomerId())) {
                            String actionName = action.toString();
                            adjustEvent.addCallbackParameter("customer_action", actionName);
                            adjustEvent.addPartnerParameter("customer_action", actionName);
                            String customerId = savedCustomer.getCustomerId();
                            adjustEvent.addCallbackParameter("customer_id", customerId);
                            adjustEvent.addPartnerParameter("customer_id", customerId);
                            Adjust.trackEvent(adjustEvent);
                        }
                    }

                    if (BranchSettings.isEnabled()) {
                        CustomerModel savedCustomer = RealmUtil.getCustomer(io.realm.m0_2.U());
                        if (savedCustomer != null && !TextUtils.isEmpty(savedCustomer.getCustomerId())) {
                            BranchEventBuilder branchEvent = new BranchEventBuilder(BranchEventType.LOGIN);
                            branchEvent.addCustomData("customer", savedCustomer.getCustomerId());
                            branchEvent.setLabel("login");
                            // currency must match a CurrencyType constant name, or valueOf throws
                            // IllegalArgumentException.
                            branchEvent.setCurrency(CurrencyType.valueOf(BelritoApplication.instance.getStoreInfo().currency));
                            branchEvent.logEvent(BelritoApplication.instance.getApplicationContext());
                            io.branch.referral.f_2 branch = io.branch.referral.f_2.h();
                            String customerId = savedCustomer.getCustomerId();
                            Objects.requireNonNull(branch);
                            io.branch.referral.f_2.u = customerId;
                            io.branch.referral.a0_2 identityRequest = new io.branch.referral.a0_2(branch.d, null, customerId);
                            if (!identityRequest.f && !identityRequest.u(branch.d)) {
                                branch.e.e(identityRequest);
                            } else {
                                boolean sameIdentity;
                                try {
                                    String identity = identityRequest.a.getString(io.branch.referral.r_2.Identity.getKey());
                                    if (identity != null && identity.equals(identityRequest.c.g())) {
                                        sameIdentity = true;
                                    } else {
                                        sameIdentity = false;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    sameIdentity = false;
                                }
                                // identity already set: hand the current session parameters to the callback
                                if (sameIdentity) {
                                    io.branch.referral.f_2 branchInstance = io.branch.referral.f_2.r;
                                    io.branch.referral.f_2.a_2 identityCallback = identityRequest.i;
                                    if (identityCallback != null) {
                                        JSONObject params = branchInstance.e(branchInstance.b.j());
                                        ((BranchIdentityCallback) identityCallback).b(params, null);
                                    }
                                }
                            }
                        }
                    }

                    if (AppsFlyerSettings.isEnabled()) {
                        // AppsFlyer gets the login event with no extra values.
                        AppsFlyerLib.getInstance().logEvent(BelritoApplication.instance.getApplicationContext(), "af_login", null);
                    }

                    // Reached only after every tracker above; an exception in any of them means
                    // the listener never hears of the successful login.
                    callback.onResult(true, str, customerData, expiresAt.toDate());
                }
            }
        } else {
            // Any non-success response must be an ErrorResponse; its error object is passed on as
            // it is.
            ErrorLogger.logError(queryBuilder2, shopifyResponse, "Shopify", "getCustomerAccessTokenCreate", null);
            callback.onResult(false, ((ShopifyResponse.ErrorResponse) shopifyResponse).error);
        }
    }
}
