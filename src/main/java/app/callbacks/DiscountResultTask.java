/*
 * Applies the outcome of a discount request to the basket screen. Totals are always refreshed and
 * the progress layout hidden. Success hides the discount error row and reloads the basket. A
 * failure with clearDiscount set works on the AppliedDiscount class through m0_2 and then reloads.
 * Any other failure shows an invalid discount alert.
 */
package app.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonBasketActivity;
import analytics.DialogHelper;
import io.realm.m0_2;
import model.AppliedDiscount;
import res.DrawableResIds;
import res.StringRes2;

public final class DiscountResultTask implements Runnable {
    public final CommonBasketActivity activity;
    public final boolean succeeded;
    public final boolean clearDiscount;
    public final Object[] errorArgs;

    @Override
    public final void run() {
        CommonBasketActivity activity = this.activity;
        boolean intValue = this.succeeded;
        boolean isRecreate = this.clearDiscount;
        Object[] responseArgs = this.errorArgs;
        activity.progressLayout.setVisibility(View.GONE);
        // updateTotals runs before the branch, so it happens on success and on both failure paths.
        activity.updateTotals();
        if (intValue) {
            activity.discountErrorLayout.setVisibility(View.GONE);
            activity.reloadBasket();
        } else if (isRecreate) {
            m0_2 realm = m0_2.U();
            // If B() returns true, i() is called once before beginTransaction. The same i() call
            // also follows the step on the AppliedDiscount class.
            if (realm.B()) {
                realm.i();
            }
            realm.beginTransaction();
            realm.d();
            realm.p.g(AppliedDiscount.class).e();
            realm.i();
            activity.reloadBasket();
        } else {
            DialogHelper dialogHelper = new DialogHelper(activity);
            int iconRes = DrawableResIds.warning_icon;
            String title = activity.getString(StringRes2.application_alert_title_invalid_discount).toUpperCase();
            // The generic message is used only when the argument array is null or empty. Otherwise
            // the first argument is cast to String and shown as it is.
            String message = (responseArgs == null || responseArgs.length <= 0) ? activity.getString(StringRes2.ann_error_has_occured) : (String) responseArgs[0];
            String tapToDismiss = activity.getString(StringRes2.button_title_ok).toUpperCase();
            dialogHelper.showAlert(iconRes, title, message, tapToDismiss, null, false);
        }
    }

    public DiscountResultTask(CommonBasketActivity activity, boolean succeeded, boolean clearDiscount, Object[] errorArgs) {
        this.activity = activity;
        this.succeeded = succeeded;
        this.clearDiscount = clearDiscount;
        this.errorArgs = errorArgs;
    }
}
