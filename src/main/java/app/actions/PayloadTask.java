package app.actions;

import android.view.View;

import com.belrito.R;
import com.belrito.base.fragment.CommonEditProfileFragment;

import analytics.DialogHelper;

/**
 * Shows on the UI thread why a screen's background request failed, with the payload the request
 * gave back. Kind 2: the profile update of CommonEditProfileFragment failed; the wait ends and the
 * first payload element (the server's message) is shown, or the generic error text when there is
 * none.
 */
public final class PayloadTask implements Runnable {
    private final Object target;
    private final Object[] payload;
    private final int kind;

    public PayloadTask(Object target, Object[] payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                CommonEditProfileFragment fragment = (CommonEditProfileFragment) target;
                fragment.progressLayout.setVisibility(View.GONE);
                String message = (payload == null || payload.length == 0 || payload[0] == null)
                        ? fragment.getString(R.string.ann_error_has_occured) : String.valueOf(payload[0]);
                new DialogHelper(fragment.getContext()).showWarningDialog(message,
                        fragment.getString(R.string.button_title_ok).toUpperCase(), null, false);
                break;
            }
            default:
                throw new IllegalArgumentException("PayloadTask kind " + kind);
        }
    }
}
