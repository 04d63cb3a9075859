/*
 * Runs once a basket request has finished. It hides the progress layout, then either refreshes the
 * totals and the basket or shows a warning dialog. The dialog text is the first response argument,
 * or a generic error string when that argument is missing.
 */
package app.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonBasketActivity;
import analytics.DialogHelper;
import com.belrito.R;

public class BasketErrorTask implements Runnable {
    public final CommonBasketActivity activity;
    public final boolean succeeded;
    public final Object[] errorArgs;

    public BasketErrorTask(CommonBasketActivity activity, boolean intValue, Object[] responseArgs) {
        this.activity = activity;
        this.succeeded = intValue;
        this.errorArgs = responseArgs;
    }

    @Override
    public void run() {
        // The progress layout is hidden on both outcomes, so it also goes away after a failure.
        this.activity.progressLayout.setVisibility(View.GONE);
        boolean succeeded = this.succeeded;
        if (succeeded) {
            this.activity.updateTotals();
            this.activity.reloadBasket();
        } else {
            DialogHelper dialogHelper = new DialogHelper(this.activity);
            CommonBasketActivity activity = this.activity;
            Object[] errorArgs = this.errorArgs;
            // Example: args {"Out of stock"} shows that text, while null, an empty array or {null}
            // all show the generic message.
            String message = errorArgs != null && errorArgs.length > 0 && errorArgs[0] != null ? String.valueOf(errorArgs[0]) : activity.getString(R.string.ann_error_has_occured);
            String tapToDismiss = this.activity.getString(R.string.button_title_ok);
            dialogHelper.showWarningDialog(message, tapToDismiss, null, false);
        }
    }
}
