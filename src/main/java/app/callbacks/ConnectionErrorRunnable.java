/*
 * Shows an error dialog with a try-again button on the activity's UI thread after a failed
 * request, and picks the wording from the status code. In every branch the retry button runs
 * DeferredActionRunnable with the stored RetryCallback.
 */
package app.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.belrito.base.activity.LiveConfigActivity;

import io.realm.Realm;

import analytics.DialogHelper;
import analytics.SessionManager;
import app.shopify2.RetryCallback;
import com.belrito.R;

public final class ConnectionErrorRunnable implements Runnable {
    public final LiveConfigActivity activity;
    public final int code;
    public final RetryCallback callback;

    @Override
    public final void run() {
        LiveConfigActivity act = this.activity;
        int statusCode = this.code;
        RetryCallback listener = this.callback;
        // The loading indicator is hidden first, so it is not left spinning behind the dialog.
        act.loadingView.setVisibility(View.INVISIBLE);
        // A code of 0 gets the generic error text. Any other code gets the connection or server
        // message.
        if (statusCode == 0) {
            new DialogHelper(act).showMessage(
                    act.getString(R.string.ann_error_has_occured),
                    act.getString(R.string.application_alert_button_title_try_again),
                    new DeferredActionRunnable(listener, 2),
                    false);
        } else if (SessionManager.getShopSettings(Realm.getDefaultInstance()) != null
                && !TextUtils.isEmpty(SessionManager.getShopSettings(Realm.getDefaultInstance()).getWebUrl())) {
            new DialogHelper(act).showConfirmDialog(
                    act.getString(R.string.no_connection_500_pop_up),
                    act.getString(R.string.application_alert_button_title_try_again),
                    new DeferredActionRunnable(listener, 2),
                    true,
                    act.getString(R.string.no_connection_shop_web),
                    new ActionRunnable2(SessionManager.getShopSettings(Realm.getDefaultInstance()).getWebUrl(), 2));
        } else {
            new DialogHelper(act).showMessage(
                    act.getString(R.string.no_connection_500_pop_up),
                    act.getString(R.string.application_alert_button_title_try_again),
                    new DeferredActionRunnable(listener, 2),
                    false);
        }
    }

    public ConnectionErrorRunnable(LiveConfigActivity activity, int code, RetryCallback callback) {
        this.activity = activity;
        this.code = code;
        this.callback = callback;
    }
}
