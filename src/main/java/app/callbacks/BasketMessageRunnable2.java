/*
 * Applies the outcome of a basket checkout step on the basket screen. On success checkout
 * continues with the stored key, option and value; on failure a warning dialog shows the message
 * carried in args.
 */
package app.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;

import com.belrito.R;
import analytics.DialogHelper;

import java.util.Objects;

public final class BasketMessageRunnable2 implements Runnable {

    public final CommonBasketActivity activity;
    public final boolean success;
    public final String key;
    public final boolean option;
    public final String value;
    /**
     * Only args[0] is read, and it becomes the dialog message through String.valueOf.
     */
    public final Object[] args;

    public BasketMessageRunnable2(CommonBasketActivity commonBasketActivity, boolean success, String key, boolean option, String value, Object[] args) {
        this.activity = commonBasketActivity;
        this.success = success;
        this.key = key;
        this.option = option;
        this.value = value;
        this.args = args;
    }

    @Override
    public final void run() {
        CommonBasketActivity commonBasketActivity = this.activity;
        boolean success = this.success;
        String key = this.key;
        boolean option = this.option;
        String value = this.value;
        Object[] args = this.args;
        Objects.requireNonNull(commonBasketActivity);
        if (success) {
            commonBasketActivity.continueCheckout(key, option, value);
            return;
        }
        // A null or empty args, or a null first element, falls back to the generic error string,
        // and the title is upper-cased in the default locale.
        new DialogHelper(commonBasketActivity).showErrorDialog(BelritoApplication.instance.getResources().getString(R.string.alert_title_warning).toUpperCase(), (args == null || args.length <= 0 || args[0] == null) ? commonBasketActivity.getString(R.string.ann_error_has_occured) : String.valueOf(args[0]), commonBasketActivity.getString(R.string.button_title_ok), null, false);
    }
}
