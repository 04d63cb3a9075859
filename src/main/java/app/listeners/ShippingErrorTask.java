/*
 * Shows a warning dialog on a CommonShippingFragment. The message is the first extra when one is
 * given, and the OK button runs a ShippingToggleRunnable built with the fragment and 1.
 */
package app.listeners;

import com.belrito.base.fragment.CommonShippingFragment;

import analytics.DialogHelper;
import com.belrito.R;

public final class ShippingErrorTask implements Runnable {
    public final CommonShippingFragment fragment;
    public final Object[] args;

    public ShippingErrorTask(CommonShippingFragment fragment, Object[] args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void run() {
        CommonShippingFragment f = fragment;
        Object[] extras = args;
        DialogHelper dialogHelper = new DialogHelper(f.getSafeContext());
        // Example: args {"Zip invalid"} shows that text, while null or empty args show the generic
        // error string. The title and button text are upper-cased, and false is passed to
        // showAlert as given.
        dialogHelper.showAlert(
                R.drawable.warning_icon,
                f.getString(R.string.alert_title_warning).toUpperCase(),
                extras != null && extras.length > 0
                        ? (String) extras[0]
                        : f.getString(R.string.ann_error_has_occured),
                f.getString(R.string.button_title_ok).toUpperCase(),
                new ShippingToggleRunnable(f, 1),
                false);
    }
}
