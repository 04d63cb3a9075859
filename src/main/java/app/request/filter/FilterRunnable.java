package app.request.filter;

import com.belrito.R;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.DialogHelper;
import app.listeners.ShippingToggleRunnable;

/**
 * Shows, on the UI thread, why the shipping form's address could not be saved to the address book
 * (ShippingSubmitTask posts it with kind 3 when there is no customer token or the first step
 * failed): a warning alert with the first result as its message, or the generic error text, whose
 * OK gives the continue button back (ShippingToggleRunnable kind 1).
 */
public final class FilterRunnable implements Runnable {
    public final CommonShippingFragment fragment;
    public final Object[] results;
    /** The part that posted it; ShippingSubmitTask's address-save error is kind 3. */
    public final int kind;

    public FilterRunnable(CommonShippingFragment fragment, Object[] results, int kind) {
        this.fragment = fragment;
        this.results = results;
        this.kind = kind;
    }

    @Override
    public void run() {
        CommonShippingFragment f = fragment;
        new DialogHelper(f.getSafeContext()).showAlert(
                R.drawable.warning_icon,
                f.getString(R.string.alert_title_warning).toUpperCase(),
                results != null && results.length > 0 && results[0] != null
                        ? String.valueOf(results[0])
                        : f.getString(R.string.ann_error_has_occured),
                f.getString(R.string.button_title_ok).toUpperCase(),
                new ShippingToggleRunnable(f, 1),
                false);
    }
}
