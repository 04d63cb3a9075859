/*
 * Shows a connection error dialog whose retry button wraps the callback in a kind-2
 * DeferredActionRunnable. Kind 0 always shows a generic error alert. Every other kind reads the
 * shop settings from Realm. When a shop website URL is stored it shows a confirm dialog with a
 * second button handled by ShopWebsiteRunnable. Otherwise it shows a plain no-connection alert.
 */
package app.callbacks;

import android.text.TextUtils;

import com.belrito.base.activity.PreviewConfigActivity;

import analytics.DialogHelper;
import analytics.SessionManager;
import app.shopify2.RetryCallback;
import com.belrito.R;
import io.realm.Realm;

public class ConnectionRetryRunnable implements Runnable {
    public final PreviewConfigActivity activity;
    public final int kind;
    public final RetryCallback callback;

    public ConnectionRetryRunnable(PreviewConfigActivity activity, int kind, RetryCallback callback) {
        this.activity = activity;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.kind == 0) {
            PreviewConfigActivity activity = this.activity;
            DialogHelper dialogHelper = new DialogHelper(activity.context);
            String string2 = activity.getString(R.string.ann_error_has_occured);
            String string3 = this.activity.getString(R.string.application_alert_button_title_try_again);
            RetryCallback retryCallback = this.callback;
            dialogHelper.showAlert(string2, string3, new DeferredActionRunnable(retryCallback, 2), false);
            return;
        }
        // The Realm instance is closed in the finally block, so it is released even if a lookup
        // throws and before any dialog is built.
        Realm realm = Realm.getDefaultInstance();
        boolean hasShopWeb;
        try {
            // The && short-circuits, so getShopInfo is read only when shop settings exist; an
            // empty or null web URL counts as no website.
            hasShopWeb = SessionManager.getShopSettings(realm) != null && !TextUtils.isEmpty(SessionManager.getShopInfo(realm).getWebUrl());
        } finally {
            realm.close();
        }
        if (hasShopWeb) {
            PreviewConfigActivity activity2 = this.activity;
            DialogHelper dialogHelper2 = new DialogHelper(activity2.context);
            String string4 = activity2.getString(R.string.no_connection_500_pop_up);
            String string5 = this.activity.getString(R.string.application_alert_button_title_try_again);
            RetryCallback retryCallback2 = this.callback;
            String string6 = this.activity.getString(R.string.no_connection_shop_web);
            // ShopWebsiteRunnable receives this runnable so it can reach the activity and the
            // callback from the extra button.
            dialogHelper2.showConfirmDialog(string4, string5, new DeferredActionRunnable(retryCallback2, 2), true, string6, new ShopWebsiteRunnable(this));
            return;
        }
        PreviewConfigActivity activity3 = this.activity;
        DialogHelper dialogHelper3 = new DialogHelper(activity3.context);
        String string7 = activity3.getString(R.string.no_connection_500_pop_up);
        String string8 = this.activity.getString(R.string.application_alert_button_title_try_again);
        RetryCallback retryCallback3 = this.callback;
        // Reached when no shop settings or no web URL were found: only the retry button is
        // offered.
        dialogHelper3.showAlert(string7, string8, new DeferredActionRunnable(retryCallback3, 2), false);
    }
}
