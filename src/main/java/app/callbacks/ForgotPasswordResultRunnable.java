/*
 * Runnable that shows the outcome of a password-reset request on the forgot-password screen.
 * Success builds a thank-you dialog with a success icon and an OK button. Failure shows a warning
 * whose text is the first result argument, or a generic error text.
 */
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
import com.belrito.R;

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
            // This TaskRunnable of kind 2 is the action the OK button's ReorderClickListener, of
            // kind 1, receives along with the dialog helper.
            TaskRunnable task = new TaskRunnable(activityForgot, 2);
            // The builder gets the upper-cased title, the success message, two nulls, the success
            // icon and -1. It is stored on the helper, so the steps below style this same dialog.
            dialog.dialogBuilder = new BelritoAlertDialogBuilder(activityForgot, BelritoApplication.instance.getResources().getString(R.string.application_alert_message_thank_you).toUpperCase(), BelritoApplication.instance.getResources().getString(R.string.reset_password_alert_message_success), null, null, R.drawable.order_success_icon, -1);
            dialog.dialogBuilder.show();
            // Fonts and button styling come after show() and work on the builder's positive
            // button, which is then labelled, wired and made visible.
            DialogHelper.applyFonts(dialog.dialogBuilder, dialog.context);
            DialogHelper.styleButtonSecondary(dialog.context, dialog.dialogBuilder.getPositiveButton());
            BelritoButton button = dialog.dialogBuilder.getPositiveButton();
            button.setText(BelritoApplication.instance.getResources().getString(R.string.button_title_ok));
            dialog.dialogBuilder.getPositiveButton().setOnClickListener(new ReorderClickListener(dialog, task, 1));
            dialog.dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
            return;
        }
        // The generic text covers a null or empty array. For example, {"Email not found"} shows
        // that text, while {} shows the error string. The label is upper-cased and no action is
        // attached.
        new DialogHelper(activityForgot).showWarningDialog(message == null || message.length <= 0 ? activityForgot.getString(R.string.ann_error_has_occured) : (String) message[0], activityForgot.getString(R.string.button_title_ok).toUpperCase(), null, false);
    }

    public ForgotPasswordResultRunnable(CommonForgotPasswordActivity activity, boolean z, Object[] objArr) {
        this.activity = activity;
        this.success = z;
        this.args = objArr;
    }
}
