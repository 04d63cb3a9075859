package loading;

import android.app.AlertDialog;
import android.content.Context;

import analytics.ShopUtils;

/** The loading overlay: a spinner dialog that cannot be cancelled, shown until {@link #dismiss()}. */
public class LoadingCallbackImpl implements LoadingCallback {
    public final AlertDialog dialog;

    public LoadingCallbackImpl(Context context) {
        dialog = ShopUtils.createProgressDialog(context);
    }

    public LoadingCallbackImpl show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
