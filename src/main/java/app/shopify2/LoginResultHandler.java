/*
 * Finishes a customer login from the Shopify response to a customer query, using the access token
 * and expiry captured at construction. When a success response carries data, it clears WebView
 * cookies and publishes the customer through slot 0 of the shared array. It then saves the token
 * to Realm and preferences, marks the customer logged in and stores the user info. After that it
 * reports a LOGIN event to each analytics service whose feature flag is on, and the callback hears
 * true last. Response errors and non-success responses are logged and reported as false.
 */
package app.shopify2;

import app.shopify.ApiModels;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.tracking.CustomerIdentity;
import app.tracking.PaymentMethodPayload;
import app.tracking.KlaviyoTracker;
import model.AnalyticsEvent;
import model.FeatureFlags;
import app.shopify.ApiModels.Customer;
import app.shopify.ApiModels.ProductCollection;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ShopifyResponse;
import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.extra.CustomVariables;
import analytics.AnalyticsClient;
import analytics.AnalyticsTracker;
import analytics.EventTracker;
import app.util.DeviceInfo;
import analytics.SessionManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belrito.BelritoApplication;

import java.util.Objects;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import io.branch.referral.Branch;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.CurrencyType;

public final class LoginResultHandler implements Runnable {
    public final ShopifyResponse result;
    public final ShopifyResponse previousResult;
    public final QueryBuilder queryBuilder;
    public final ResultCallback3 listener;
    /**
     * Shared with whoever built this task. run writes the logged-in customer into index 0, so the
     * array needs at least one slot.
     */
    public final Customer[] customers;
    /**
     * Customer access token. It is saved to Realm, stored in preferences under shopifyToken and
     * passed to the callback on success.
     */
    public final String accessToken;
    /**
     * Token expiry. toDate() is called on it on the success path, so it must be non-null there.
     */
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
        // result decides between success and error, and the ok check reads result as well.
        if (shopifyResponse instanceof ShopifyResponse.SuccessResponse) {
            // A set ok flag on result is reported as failure with the first entry of
            // result's errors, which must not be empty.
            if (((ShopifyResponse.SuccessResponse) shopifyResponse).response.hasErrors) {
                ErrorLogger.logError(queryBuilder2, shopifyResponse, "Shopify", "getCustomerAccessTokenCreate", null);
                // The Error object itself is passed, not its message as in the mutation handlers.
                callback.onResult(false, ((ShopifyResponse.SuccessResponse) shopifyResponse).response.errors.get(0));
            } else {
                ProductCollection data = (ProductCollection) ((ShopifyResponse.SuccessResponse) shopifyResponse).response.data;
                // With null data nothing is saved or tracked, and the callback is not called on
                // this path.
                if (data != null) {
                    // A null callback means the cookie removal is not waited on before the token
                    // is stored.
                    CookieManager.getInstance().removeAllCookies(null);
                    // A zero-length array throws ArrayIndexOutOfBoundsException here, after
                    // cookies are cleared but before the token is saved.
                    loginInfoArray[0] = data.getCustomer();
                    Customer customerData = data.getCustomer();
                    SessionManager.saveToken(io.realm.Realm.getDefaultInstance(), str, expiresAt.toDate());
                    // The same token is also kept in shared preferences under shopifyToken,
                    // written in the background by apply().
                    BelritoApplication.instance.preferences.edit().putString("shopifyToken", str).apply();
                    Objects.requireNonNull(BelritoApplication.instance);
                    BelritoApplication.instance.setCustomerLoggedIn(Boolean.TRUE);
                    if(customerData != null)
                    {
                        // First name, last name and email fall back to an empty string when null, unlike
                        // getId(). Phone is passed as it is.
                        String firstName = customerData.getFirstName() != null ? customerData.getFirstName() : "";
                        String lastName = customerData.getLastName() != null ? customerData.getLastName() : "";
                        String email = customerData.getEmail() != null ? customerData.getEmail() : "";
                        DeviceInfo.saveUserInfo(customerData.getId().toString(), email, firstName, lastName, customerData.getPhone());
                    }

                    // Each requireNonNull fails fast with NullPointerException if a tracker
                    // singleton is missing, before any event is built.
                    Objects.requireNonNull(EventTracker.getInstance());
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    Objects.requireNonNull(tracker);
                    AnalyticsTracker variablesTracker = AnalyticsTracker.getInstance();
                    Objects.requireNonNull(variablesTracker);
                    CustomVariables customVariables = new CustomVariables();
                    // Custom variables are attached to the tracker and serialised into a
                    // visit-scope TrackMe parameter, so the visit variables are set before the
                    // login event is sent.
                    variablesTracker.addCustomVariables(customVariables);
                    TrackMe trackRequest = new TrackMe();
                    trackRequest.set(QueryParams.VISIT_SCOPE_CUSTOM_VARIABLES, customVariables.toString());
                    variablesTracker.setVisitVariables(trackRequest);
                    // The tracker's pendingEvent object is filled in place with action LOGIN,
                    // category APPLICATION, platform ANDROID and a null name, then passed to
                    // trackEvent.
                    AnalyticsEvent event = tracker.pendingEvent;
                    Objects.requireNonNull(event);
                    // The analytics-client and Adjust blocks below read this same action, so they
                    // report the same LOGIN string.
                    AnalyticsEvent.EventAction action = AnalyticsEvent.EventAction.LOGIN;
                    event.action = action.toString();
                    event.category = AnalyticsEvent.EventSource.APPLICATION.toString();
                    event.platform = "ANDROID";
                    event.name = null;
                    tracker.trackEvent(event);

                    AnalyticsTracker firebaseTracker = AnalyticsTracker.getInstance();
                    Objects.requireNonNull(firebaseTracker);
                    // Each service block checks its own flag, so any mix can be on. They run in a
                    // fixed order: Firebase, Klaviyo, analytics client, Adjust, Branch, AppsFlyer.
                    if (FeatureFlags.isFirebaseEnabled()) {
                        Bundle bundle = new Bundle();
                        firebaseTracker.firebaseAnalytics.logEvent("login", bundle);
                        // The Firebase user id comes from the customer saved in Realm, not from
                        // the response, and is set only when that id is non-empty.
                        model.Customer savedCustomer = SessionManager.getCustomer(io.realm.Realm.getDefaultInstance());
                        if (savedCustomer != null && !TextUtils.isEmpty(savedCustomer.getCustomerId())) {
                            FirebaseAnalytics firebaseAnalytics = firebaseTracker.firebaseAnalytics;
                            String customerId = savedCustomer.getCustomerId();
                            firebaseAnalytics.setUserId(customerId);
                        }
                    }

                    if (FeatureFlags.isKlaviyoEnabled()) {
                        // Two separate requests go out: first a "Log Into Account" event built
                        // from a new payment-method payload and a customer identity, then a
                        // profile payload from a customer identity.
                        KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/events/?company_id=",
                                KlaviyoTracker.buildEventPayload("Log Into Account", KlaviyoTracker.toJsonObject(new PaymentMethodPayload()), KlaviyoTracker.toJsonObject(new CustomerIdentity())));
                        KlaviyoTracker.sendRequest("https://a.klaviyo.com/client/profiles/?company_id=", KlaviyoTracker.buildProfilePayload(KlaviyoTracker.toJsonObject(new CustomerIdentity())));
                    }

                    if (FeatureFlags.isAnalyticsClientEnabled()) {
                        model.Customer savedCustomer = SessionManager.getCustomer(io.realm.Realm.getDefaultInstance());
                        if (savedCustomer != null && !TextUtils.isEmpty(savedCustomer.getCustomerId())) {
                            AnalyticsClient.identify(savedCustomer.getCustomerId());
                            AnalyticsTracker.getInstance().trackCustomerView(savedCustomer.getCustomerId(), action.toString());
                        }
                    }

                    AnalyticsTracker adjustTracker = AnalyticsTracker.getInstance();
                    Objects.requireNonNull(adjustTracker);
                    // Without an event-token map no Adjust event is built. Even with the map, the
                    // event is sent only when a saved customer id exists.
                    if (FeatureFlags.isAdjustEnabled() && adjustTracker.getEventTokens() != null) {
                        AdjustEvent adjustEvent = new AdjustEvent(adjustTracker.getEventTokens().get("login"));
                        model.Customer savedCustomer = SessionManager.getCustomer(io.realm.Realm.getDefaultInstance());
                        if (savedCustomer != null && !TextUtils.isEmpty(savedCustomer.getCustomerId())) {
                            String actionName = action.toString();
                            // Action and customer id are each added as both callback and partner
                            // parameters, so both receivers get the same two values.
                            adjustEvent.addCallbackParameter("customer_action", actionName);
                            adjustEvent.addPartnerParameter("customer_action", actionName);
                            String customerId = savedCustomer.getCustomerId();
                            adjustEvent.addCallbackParameter("customer_id", customerId);
                            adjustEvent.addPartnerParameter("customer_id", customerId);
                            Adjust.trackEvent(adjustEvent);
                        }
                    }

                    if (FeatureFlags.isBranchEnabled()) {
                        model.Customer savedCustomer = SessionManager.getCustomer(io.realm.Realm.getDefaultInstance());
                        if (savedCustomer != null && !TextUtils.isEmpty(savedCustomer.getCustomerId())) {
                            BranchEvent branchEvent = new BranchEvent(BRANCH_STANDARD_EVENT.LOGIN);
                            branchEvent.addCustomDataProperty("customer", savedCustomer.getCustomerId());
                            branchEvent.setDescription("login");
                            // The store currency code must match a CurrencyType constant name, or
                            // valueOf throws IllegalArgumentException before the event is logged.
                            branchEvent.setCurrency(CurrencyType.valueOf(BelritoApplication.instance.getStoreCurrency().currencyCode));
                            branchEvent.logEvent(BelritoApplication.instance.getApplicationContext());
                            // The customer id becomes the Branch identity of this install.
                            Branch.getInstance().setIdentity(savedCustomer.getCustomerId());
                        }
                    }

                    if (FeatureFlags.isAppsFlyerEnabled()) {
                        // AppsFlyer gets af_login with no event values and without the
                        // saved-customer check used by the other services.
                        AppsFlyerLib.getInstance().logEvent(BelritoApplication.instance.getApplicationContext(), "af_login", null);
                    }

                    // Reached only after every enabled tracker has run. The customer passed here
                    // comes from the response and may be null.
                    callback.onResult(true, str, customerData, expiresAt.toDate());
                }
            }
        } else {
            ErrorLogger.logError(queryBuilder2, shopifyResponse, "Shopify", "getCustomerAccessTokenCreate", null);
            // The error object is forwarded, not its message.
            callback.onResult(false, ((ShopifyResponse.ErrorResponse) shopifyResponse).error);
        }
    }
}
