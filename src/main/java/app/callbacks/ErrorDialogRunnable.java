/*
 * Runs one of four error-recovery actions picked by the kind set at construction; the target is
 * cast to the type that kind expects. Kind 0 re-enables the login button. Kind 1 shows an error
 * alert from the review adapter's context, and kind 2 restores the shipping step's controls. Any
 * other kind shows a titled error alert over an activity.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.adapter.ReviewListAdapter;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.DialogHelper;
import com.belrito.R;

public final class ErrorDialogRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ErrorDialogRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CommonLoginActivity) this.target).loginButton.setEnabled(true);
                return;
            case 1:
                ReviewListAdapter adapter = (ReviewListAdapter) this.target;
                // The OK label is upper-cased and the action is null, so the button only closes
                // the alert.
                new DialogHelper(adapter.context).showAlert(adapter.context.getString(R.string.ann_error_has_occured), adapter.context.getString(R.string.button_title_ok).toUpperCase(), null, false);
                return;
            case 2:
                CommonShippingFragment fragment = (CommonShippingFragment) this.target;
                fragment.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment.getActivity()).loadingView.setVisibility(View.GONE);
                return;
            default:
                Activity activity = (Activity) this.target;
                // Title and message strings come from the application's resources, while the
                // dialog itself is built on the target activity.
                new DialogHelper(activity).showAlertWithTitle(BelritoApplication.instance.getResources().getString(R.string.application_alert_title_an_error_occurred).toUpperCase(), BelritoApplication.instance.getResources().getString(R.string.ann_error_has_occured), BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase(), null, false);
                return;
        }
    }
}
