/*
 * Handles the result of recreating a checkout. When isRecreate is set, it shows the order success
 * dialog with the activity's order summary. Otherwise it clears the checkout state and may show a
 * warning alert built from the response.
 */
package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;
import analytics.DialogHelper;
import res.DrawableResIds;
import res.StringRes2;

import java.util.HashMap;

import analytics.ShopUtils;

public final class CheckoutRecreateTask implements Runnable {
    public final CommonBasketActivity activity;
    public final boolean isRecreate;
    public final Object[] responseArgs;

    @Override
    public final void run() {
        CommonBasketActivity activity = this.activity;
        boolean isRecreate = this.isRecreate;
        Object[] responseArgs = this.responseArgs;
        if (!isRecreate) {
            ShopUtils.clearCheckoutState("reCreateCheckout");
            // The alert appears only when the first response argument is a map whose "error" entry
            // is false. Its "message" entry, if present, becomes the dialog text; otherwise a
            // generic error string is used.
            if (responseArgs != null && responseArgs.length > 0 && !(Boolean) ((HashMap) responseArgs[0]).get("error")) {
                DialogHelper dialogHelper = new DialogHelper(activity);
                int iconRes = DrawableResIds.warning_icon;
                String title = activity.getString(StringRes2.alert_title_warning).toUpperCase();
                String message = ((HashMap) responseArgs[0]).get("message") != null ? (String) ((HashMap) responseArgs[0]).get("message") : activity.getString(StringRes2.ann_error_has_occured);
                String tapText = activity.getString(StringRes2.button_title_ok).toUpperCase();
                dialogHelper.showAlert(iconRes, title, message, tapText, null, false);
            }
        } else {
            // This dialog is built on the activity's dialog context rather than on the activity
            // itself.
            new DialogHelper(activity.getDialogContext()).showOrderSuccessDialog(activity.getOrderSummary());
        }
    }

    public CheckoutRecreateTask(CommonBasketActivity activity, boolean isRecreate, Object[] responseArgs) {
        this.activity = activity;
        this.isRecreate = isRecreate;
        this.responseArgs = responseArgs;
    }
}
