package app.listeners;

import com.belrito.R;
import app.callbacks.EventPostTask;

import com.belrito.base.fragment.CommonProfileFragment;

import analytics.DialogHelper;
import analytics.ShopUtils;
import app.loyalty.web.SmileIOCallback;

/**
 * This class shows the outcome of an account deletion request, or refreshes the loyalty page.
 */
public final class DeletionResultTask implements Runnable {

    /**
     * Mode 0 expects a CommonProfileFragment target, and any other mode expects a SmileIOCallback.
     */
    public final int mode;
    public final Object target;
    public final boolean success;

    public DeletionResultTask(Object target, boolean success, int mode) {
        this.mode = mode;
        this.target = target;
        this.success = success;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CommonProfileFragment fragment = (CommonProfileFragment) target;
                boolean success = this.success;
                if (success) {
                    // On success the user is logged out before the success dialog appears, and
                    // EventPostTask.profileInstance is handed to that dialog.
                    ShopUtils.logout();
                    DialogHelper dialogHelper = new DialogHelper(fragment.getFragmentContext());
                    dialogHelper.showSuccessDialog(fragment.getString(R.string.account_deletion_alert_message_success),
                            null,
                            EventPostTask.profileInstance);
                } else {
                    // On failure a generic warning is shown and the session is left untouched.
                    DialogHelper dialogHelper = new DialogHelper(fragment.getFragmentContext());
                    dialogHelper.showErrorDialog(fragment.getString(R.string.alert_title_warning),
                            fragment.getString(R.string.ann_error_has_occured),
                            null,
                            null,
                            false);
                }
                break;
            }
            default: {
                SmileIOCallback callback = (SmileIOCallback) target;
                boolean success = this.success;
                // The loyalty page is refreshed only on success, and a failure changes nothing.
                if (success) {
                    callback.fragment.refresh();
                }
            }
        }
    }
}
