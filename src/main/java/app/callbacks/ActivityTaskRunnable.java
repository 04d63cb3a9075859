/*
 * Runs one of four deferred tasks chosen by kind, casting host and payload to the types that task
 * needs. Kind 0 finishes a login attempt and routes the user by the activity's from value, the
 * intent's type extra and the stored profile. Kind 1 either shows an update dialog or continues a
 * scan. Kind 2 shows a shipping error dialog. Any other kind stores a flags string and then
 * signals that the app was opened.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.ScanActivity;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.fragment.CommonShippingFragment;

import io.realm.Realm;
import io.swagger.client.model.PreviewApplicationPropertiesDTO;

import analytics.AnalyticsTracker;
import analytics.DialogHelper;
import analytics.SessionManager;
import analytics.ShopUtils;
import app.shopify2.AppInitializer;
import app.shopify2.ShopifyApi;
import app.shopify2.StringMessageForwarder;
import app.belrito.query.LoginCallback;
import app.belrito.query.ProductDetailTrackingEvent;
import app.task.CallbackHolder;
import model.FeatureFlags;
import model.UserProfile;
import navigation.DelayedNavigationRunnable;
import com.belrito.R;
import app.listeners.ShippingResetRunnable;
import app.support.TimingCodec;
import tracking.LoginTrackingEvent;
import app.request.filter.UpdateDialogListener;

// collapses multiple unrelated Runnable impls into one kind-tagged runnable
public final class ActivityTaskRunnable implements Runnable {
    public final int kind;
    public final Object host;
    /**
     * Its expected type depends on kind: an Object array for 0 and 2, a properties object for 1,
     * and a String for the default.
     */
    public final Object payload;

    public ActivityTaskRunnable(Object host, Object payload, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CommonLoginActivity act = (CommonLoginActivity) host;
                // A null payload takes the outer else branch, which hides progress and calls
                // onLoginFailed. The array's contents are never read here.
                if ((Object[]) payload != null) {
                    act.loginButton.setEnabled(true);
                    if (!TextUtils.isEmpty(act.from)) {
                        act.progressLayout.setVisibility(8);
                        if ("serviceManager".equals(act.from)) {
                            ShopUtils.postOnMainThread(BelritoApplication.instance.handler, TimingCodec.INSTANCE);
                            // Opens the activity class chosen for the current menu type and copies
                            // the four product and variant extras through unchanged. The next
                            // screen gets the same ids that this login screen was started with.
                            Intent i = new Intent(act, ShopUtils.getActivityClass(ShopUtils.getMenuType(), true));
                            i.putExtra("productId", act.getIntent().getStringExtra("productId"));
                            i.putExtra("categoryId", act.getIntent().getStringExtra("categoryId"));
                            i.putExtra("shopifyProductId", act.getIntent().getStringExtra("shopifyProductId"));
                            i.putExtra("shopifyVariantId", act.getIntent().getStringExtra("shopifyVariantId"));
                            act.startActivity(i);
                        } else {
                            String m = act.from;
                            if (m != null && m.equals("loyalty")) {
                                // -1 is Activity.RESULT_OK, so the caller receives success and
                                // this screen closes without starting anything.
                                act.setResult(-1);
                                act.finish();
                            } else if (!TextUtils.isEmpty(act.pendingAction)) {
                                act.finish();
                                // The Handler is created on the current thread, so that thread
                                // needs a Looper. The navigation fires 100 ms later, after
                                // finish() has already been called.
                                new Handler().postDelayed(new DelayedNavigationRunnable(act, 2), 100L);
                            } else {
                                AnalyticsTracker.getInstance().trackOrderFunnel("login");
                                // The default Realm instance is opened for the profile lookup. It
                                // is closed below whether or not a token was found.
                                Realm realm = Realm.getDefaultInstance();
                                UserProfile userProfile = SessionManager.getUserProfile(realm);
                                if (userProfile != null && !TextUtils.isEmpty(userProfile.getCustomerToken())) {
                                    act.progressLayout.setVisibility(0);
                                    String customerToken = userProfile.getCustomerToken();
                                    LoginCallback callback = new LoginCallback(act);
                                    BelritoApplication app = BelritoApplication.instance;
                                    // With no checkout yet, the line items are updated through a
                                    // forwarder that wraps the token and the callback. Otherwise
                                    // the customer's orders are fetched directly. Both paths
                                    // report to the same LoginCallback.
                                    if (app.checkout == null) {
                                        ShopifyApi.updateLineItems(new StringMessageForwarder(customerToken, callback));
                                    } else {
                                        ShopifyApi.fetchCustomerOrders(customerToken, callback);
                                    }
                                }
                                realm.close();
                            }
                            // This is posted on every route except serviceManager, including the
                            // loyalty and pending-action routes that have already finished the
                            // activity.
                            ShopUtils.postOnMainThread(BelritoApplication.instance.handler, LoginTrackingEvent.INSTANCE);
                        }
                    } else if (act.getIntent().getStringExtra("type") != null && act.getIntent().getStringExtra("type").equals("productDetail")) {
                        ShopUtils.postOnMainThread(BelritoApplication.instance.handler, ProductDetailTrackingEvent.INSTANCE);
                        act.progressLayout.setVisibility(8);
                        Intent i = new Intent(act, MessageScreenActivity.class);
                        i.putExtra("type", "productDetail");
                        // productId is added only when it is non-empty, so an empty id leaves the
                        // key out entirely instead of passing an empty value.
                        if (!TextUtils.isEmpty(act.productId)) {
                            i.putExtra("productId", act.productId);
                        }
                        act.startActivity(i);
                        act.finish();
                    } else {
                        ShopUtils.postOnMainThread(BelritoApplication.instance.handler, new CallbackHolder(act));
                    }
                } else {
                    act.progressLayout.setVisibility(8);
                    act.onLoginFailed();
                }
                break;
            }
            case 1: {
                ScanActivity.ResultHandler handler = (ScanActivity.ResultHandler) host;
                PreviewApplicationPropertiesDTO props = (PreviewApplicationPropertiesDTO) payload;
                // When props.a() returns true, a warning dialog with the force-update button is
                // shown and the scan does not proceed. Only a false result continues the scan
                // flow.
                if (props.a()) {
                    new DialogHelper(handler.activity.getActivityContext()).showWarningDialog(BelritoApplication.instance.getResources().getString(R.string.application_alert_message_current_version), BelritoApplication.instance.getResources().getString(R.string.application_alert_button_title_force_update), new UpdateDialogListener(handler, "https://play.google.com/store/apps/details?id=com.example.app"), false);
                } else {
                    ScanActivity.proceed(handler.activity);
                }
                break;
            }
            case 2: {
                CommonShippingFragment frag = (CommonShippingFragment) host;
                Object[] args = (Object[]) payload;
                // A null or empty args array falls back to the generic error text. Otherwise
                // args[0] is cast to String, so a non-String first element throws. The OK label is
                // upper-cased before display.
                new DialogHelper(frag.getContext()).showWarningDialog((args == null || args.length <= 0) ? frag.getString(R.string.ann_error_has_occured) : (String) args[0], frag.getString(R.string.button_title_ok).toUpperCase(), new ShippingResetRunnable(frag, 1), false);
                break;
            }
            default: {
                AppInitializer workers = (AppInitializer) host;
                // Flags are stored before onAppOpened runs, so that call already sees them. The
                // payload must be a String or the cast throws.
                FeatureFlags.store((String) payload);
                workers.onAppOpened();
                break;
            }
        }
    }
}
