package app.listeners;

import com.belrito.base.fragment.CommonShippingFragment;

import analytics.DialogHelper;
import res.DrawableResIds;
import res.StringRes2;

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
        // The first argument is used as the message when present, else the generic error text. The
        // OK action runs ShippingToggleRunnable with 1.
        dialogHelper.showAlert(
                DrawableResIds.warning_icon,
                f.getString(StringRes2.alert_title_warning).toUpperCase(),
                extras != null && extras.length > 0
                        ? (String) extras[0]
                        : f.getString(StringRes2.ann_error_has_occured),
                f.getString(StringRes2.button_title_ok).toUpperCase(),
                new ShippingToggleRunnable(f, 1),
                false);
    }
}
