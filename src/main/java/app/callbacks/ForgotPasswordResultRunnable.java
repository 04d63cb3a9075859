package app.callbacks;

import android.app.Activity;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonForgotPasswordActivity;
import com.belrito.base.util.BelritoAlertDialogBuilder;
import com.belrito.base.view.BelritoButton;

import java.util.Objects;

import analytics.DialogHelper;
import app.dispatch.TaskRunnable;
import app.listener.ReorderClickListener;
import res.DrawableResIds;
import res.StringRes2;

/**
 * Reports the password-reset outcome: a thank-you dialog on success, a warning dialog on failure.
 */
public final class ForgotPasswordResultRunnable implements Runnable {
    public final CommonForgotPasswordActivity activity;
    public final boolean success;
    public final Object[] args;

    @Override
    public final void run() {
        Activity activityForgot = activity;
        boolean z = success;
        Object[] message = args;
        int i = CommonForgotPasswordActivity.requestCode;
        Objects.requireNonNull(activityForgot);
        if (z) {
            DialogHelper dialog = new DialogHelper(activityForgot);
            // Passed to the OK button's click listener, together with this dialog.
            TaskRunnable task = new TaskRunnable(activityForgot, 2);
            dialog.dialogBuilder = new BelritoAlertDialogBuilder(activityForgot, BelritoApplication.instance.getResources().getString(StringRes2.application_alert_message_thank_you).toUpperCase(), BelritoApplication.instance.getResources().getString(StringRes2.reset_password_alert_message_success), null, null, DrawableResIds.order_success_icon, -1);
            // The positive button is fetched and styled only after show(). Keep that order.
            dialog.dialogBuilder.show();
            DialogHelper.applyFonts(dialog.dialogBuilder, dialog.context);
            DialogHelper.styleButtonSecondary(dialog.context, dialog.dialogBuilder.getPositiveButton());
            BelritoButton button = dialog.dialogBuilder.getPositiveButton();
            android.support.v4.media.a_2.c(BelritoApplication.instance.getResources(), StringRes2.button_title_ok, button);
            dialog.dialogBuilder.getPositiveButton().setOnClickListener(new ReorderClickListener(dialog, task, 1));
            dialog.dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
            return;
        }
        // A null or empty args falls back to the generic error text. Otherwise args[0] must be a
        // String and is shown as the message.
        new DialogHelper(activityForgot).showWarningDialog(message == null || message.length <= 0 ? activityForgot.getString(StringRes2.ann_error_has_occured) : (String) message[0], activityForgot.getString(StringRes2.button_title_ok).toUpperCase(), null, false);
    }

    public ForgotPasswordResultRunnable(CommonForgotPasswordActivity activity, boolean z, Object[] objArr) {
        this.activity = activity;
        this.success = z;
        this.args = objArr;
    }
}
