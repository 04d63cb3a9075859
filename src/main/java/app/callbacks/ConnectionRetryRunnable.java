package app.callbacks;

import android.text.TextUtils;

import com.belrito.base.activity.PreviewConfigActivity;

import analytics.DialogHelper;
import analytics.SessionManager;
import res.StringRes2;

/**
 * kind 0 shows a generic error with a retry. Any other kind shows a no-connection alert.
 */
public class ConnectionRetryRunnable implements Runnable {
    public final PreviewConfigActivity activity;
    public final int kind;
    public final com.appsflyer.internal.a_2 callback;

    public ConnectionRetryRunnable(PreviewConfigActivity activity, int kind, com.appsflyer.internal.a_2 callback) {
        this.activity = activity;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.kind == 0) {
            PreviewConfigActivity activity = this.activity;
            DialogHelper dialogHelper = new DialogHelper(activity.context);
            String string2 = activity.getString(StringRes2.ann_error_has_occured);
            String string3 = this.activity.getString(StringRes2.application_alert_button_title_try_again);
            com.appsflyer.internal.a_2 retryCallback = this.callback;
            // Retry goes through the stored callback, wrapped for the dialog.
            dialogHelper.showAlert(string2, string3, new com.google.android.exoplayer2.ui.d0_2(retryCallback, 1), false);
            return;
        }
        // The second action is offered only when a shop config exists and the shop info has a
        // non-empty web URL.
        if (SessionManager.getShopConfig(io.realm.m0_2.U()) != null && !TextUtils.isEmpty(SessionManager.getShopInfo(io.realm.m0_2.U()).getWebUrl())) {
            PreviewConfigActivity activity2 = this.activity;
            DialogHelper dialogHelper2 = new DialogHelper(activity2.context);
            String string4 = activity2.getString(StringRes2.no_connection_500_pop_up);
            String string5 = this.activity.getString(StringRes2.application_alert_button_title_try_again);
            com.appsflyer.internal.a_2 retryCallback2 = this.callback;
            String string6 = this.activity.getString(StringRes2.no_connection_shop_web);
            // The first button wraps the retry callback. The second, labelled
            // no_connection_shop_web, wraps this runnable.
            dialogHelper2.showAlertWithSecondAction(string4, string5, new androidx.constraintlayout.helper.widget.a_2(retryCallback2, 3), true, string6, new com.google.android.exoplayer2.ui.b0_2(this, 1));
            return;
        }
        // With no shop config or no web URL, only retry is offered.
        PreviewConfigActivity activity3 = this.activity;
        DialogHelper dialogHelper3 = new DialogHelper(activity3.context);
        String string7 = activity3.getString(StringRes2.no_connection_500_pop_up);
        String string8 = this.activity.getString(StringRes2.application_alert_button_title_try_again);
        com.appsflyer.internal.a_2 retryCallback3 = this.callback;
        dialogHelper3.showAlert(string7, string8, new androidx.core.app.a_2(retryCallback3, 2), false);
    }
}
