/*
 * Applies the result of a basket update on the basket screen. The progress overlay is hidden
 * first. Success then passes option to onCartUpdated, while failure re-enables both action buttons
 * and shows a warning.
 */
package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

import com.belrito.R;
import analytics.DialogHelper;

public final class BasketResultRunnable implements Runnable {

    /**
     * Every step reaches the screen through this callback's activity field; the second constructor
     * wraps a bare activity in a new callback.
     */
    public final CommonBasketActivity.CheckoutResultCallback callback;
    public final boolean success;
    public final boolean option;
    public final Object[] args;

    public BasketResultRunnable(CommonBasketActivity.CheckoutResultCallback callback, boolean success, boolean option, Object[] args) {
        this.callback = callback;
        this.success = success;
        this.option = option;
        this.args = args;
    }

    /** The basket screen's own result (BasketResultCallback), without a checkout step. */
    public BasketResultRunnable(CommonBasketActivity activity, boolean success, boolean option, Object[] args) {
        this(new CommonBasketActivity.CheckoutResultCallback(activity), success, option, args);
    }

    @Override
    public final void run() {
        CommonBasketActivity.CheckoutResultCallback callback = this.callback;
        boolean success = this.success;
        boolean option = this.option;
        Object[] args = this.args;
        // Visibility 8 is View.GONE, and hiding comes before the branch so the overlay goes away
        // on both outcomes.
        callback.activity.progressLayout.setVisibility(8);
        if (success) {
            CommonBasketActivity.onCartUpdated(callback.activity, option);
            return;
        }
        // Only the failure path re-enables the two buttons; on success their state is left to
        // onCartUpdated.
        callback.activity.primaryButton.setEnabled(true);
        callback.activity.secondaryButton.setEnabled(true);
        // A null or empty args, or a null first element, falls back to the generic error string.
        new DialogHelper(callback.activity).showWarningDialog((args == null || args.length <= 0 || args[0] == null) ? callback.activity.getString(R.string.ann_error_has_occured) : String.valueOf(args[0]), callback.activity.getString(R.string.button_title_ok), null, false);
    }
}
