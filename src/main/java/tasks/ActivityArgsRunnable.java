package tasks;

import android.view.View;

import com.belrito.R;
import com.belrito.base.activity.CommonChooseAdressActivity;

import analytics.DialogHelper;

/**
 * The choose-address screen's answer to a failed address step (kind 1, AddressShippingCallback):
 * the loading view goes away, the save button works again and the error the request reported
 * ({@code args[0]}, else the generic text) is shown.
 */
public final class ActivityArgsRunnable implements Runnable {
    public final CommonChooseAdressActivity activity;
    public final Object[] args;
    public final int kind;

    public ActivityArgsRunnable(CommonChooseAdressActivity activity, Object[] args, int kind) {
        this.activity = activity;
        this.args = args;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.loadingView.setVisibility(View.GONE);
        activity.saveButton.setEnabled(true);
        String message = (args == null || args.length == 0 || args[0] == null)
                ? activity.getString(R.string.ann_error_has_occured) : String.valueOf(args[0]);
        new DialogHelper(activity).showAlert(message, activity.getString(R.string.button_title_ok).toUpperCase(), null, false);
    }
}
