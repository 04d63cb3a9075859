/*
 * Shows the outcome of a review submission on the UI thread. It first dismisses the dialog handed
 * over by ReviewDialogCallback. On success it builds an alert with a title, message and success
 * icon, and styles its positive button as the OK button; that button dismisses the alert and
 * finishes the review activity. On failure it shows a generic error warning with an OK label.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.util.BelritoAlertDialogBuilder;

import analytics.DialogHelper;
import analytics.DismissRunClickListener;
import com.belrito.R;

public final class ReviewResultRunnable implements Runnable {
    public final ReviewDialogCallback owner;
    public final boolean success;
    public final AlertDialog dialog;

    public ReviewResultRunnable(ReviewDialogCallback owner, AlertDialog dialog, boolean success) {
        this.owner = owner;
        this.dialog = dialog;
        this.success = success;
    }

    @Override
    public void run() {
        ReviewDialogCallback owner = this.owner;
        AlertDialog dialog = this.dialog;
        boolean success = this.success;
        dialog.dismiss();
        if (success) {
            DialogHelper dialogHelper = new DialogHelper(owner.activity);
            String message = owner.activity.getString(R.string.write_review_alert_message_success);
            String okText = owner.activity.getString(R.string.button_title_ok)
                    .toUpperCase();
            // Bound now but run only when OK is pressed, so the activity closes after the user
            // confirms, not when the alert appears.
            Runnable onOk = owner.activity::finish;
            BelritoAlertDialogBuilder belritoAlertDialogBuilder = new BelritoAlertDialogBuilder(dialogHelper.context,
                    BelritoApplication.instance.getResources().getString(R.string.write_review_alert_title_success)
                            .toUpperCase(), message, null,
                    null, R.drawable.order_success_icon,
                    -1);
            // Stored on the helper before showing, so applyFonts and the DismissRunClickListener
            // below reach this builder through the helper.
            dialogHelper.dialogBuilder = belritoAlertDialogBuilder;
            belritoAlertDialogBuilder.show();
            DialogHelper.applyFonts(dialogHelper.dialogBuilder, dialogHelper.context);
            if (okText == null) {
                okText = BelritoApplication.instance.getResources().getString(R.string.button_title_ok)
                        .toUpperCase();
            }
            // The OK label, style and finish action are applied only when the builder exposes a
            // positive button.
            if (dialogHelper.dialogBuilder.getPositiveButton() != null) {
                dialogHelper.dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
                dialogHelper.dialogBuilder.getPositiveButton().setText(okText.toUpperCase());
                DialogHelper.styleButtonSecondary(dialogHelper.context, dialogHelper.dialogBuilder.getPositiveButton());
                dialogHelper.dialogBuilder.getPositiveButton().setOnClickListener(
                        new DismissRunClickListener(dialogHelper, onOk));
            }
        } else {
            new DialogHelper(owner.activity)
                    .showWarningDialog(owner.activity.getString(R.string.ann_error_has_occured),
                            owner.activity.getString(R.string.button_title_ok)
                                    .toUpperCase(), null, false);
        }
    }
}
