package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.belrito.base.activity.CommonForgotPasswordActivity;
import com.belrito.base.activity.CommonLoginActivity;

import analytics.DialogHelper;

/**
 * kind 0 opens forgot-password from login. Any other value treats target as a DialogHelper.
 */
public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ForgotPasswordClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CommonLoginActivity activity = (CommonLoginActivity) this.target;
                activity.startActivity(new Intent(activity, CommonForgotPasswordActivity.class));
                return;
            default:
                DialogHelper helper = (DialogHelper) this.target;
                helper.dialogBuilder.dialog.dismiss();
                // The follow-up R8 merged into this class (an ExoPlayer-package lambda given the
                // helper, run 500 ms after the dismissal) is not in the first commit: only the
                // dismissal is kept.
                return;
        }
    }
}
