/*
 * Restores the message screen's UI after a failed load, and always hides the loading view first. A
 * 404 is handed to ShopUtils.handleNotFound. Any other status re-enables sending and shows a
 * confirm dialog whose try-again button runs DispatchRunnable with code 2 on the activity.
 */
package app.chat.handlers;

import android.view.View;

import com.belrito.base.activity.chat.MessageScreenActivity;

import analytics.DialogHelper;
import analytics.ShopUtils;

import com.belrito.R;

import tasks.DispatchRunnable;

public final class MessageLoadErrorRunnable implements Runnable {
    public final MessageScreenActivity activity;
    public final int statusCode;

    public MessageLoadErrorRunnable(MessageScreenActivity activity, int statusCode) {
        this.activity = activity;
        this.statusCode = statusCode;
    }

    @Override
    public final void run() {
        activity.loadingView.setVisibility(View.GONE);
        if (statusCode == 404) {
            ShopUtils.handleNotFound(activity);
        } else {
            // The send button is re-enabled only on the non-404 path; after a 404 it keeps
            // whatever state it had.
            activity.sendButton.setEnabled(true);
            new DialogHelper(activity)
                    .showConfirm(activity.getString(R.string.alert_title_warning).toUpperCase(),
                    activity.getString(R.string.ann_error_has_occured),
                    activity.getString(R.string.application_alert_button_title_try_again).toUpperCase(),
                    new DispatchRunnable(activity, 2), true);
        }
    }
}
