/*
 * Click handler for a quantity dialog's confirm button. It accepts the field's text only as a
 * whole number of at least 1, then hides the keyboard, closes the dialog and passes the number to
 * the callback. Any other input leaves the dialog open with no feedback. The helper's context must
 * be an Activity for the keyboard step.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.belrito.base.view.BelritoEditText;

public final class QuantityConfirmListener implements View.OnClickListener {
    public final DialogHelper host;
    public final BelritoEditText inputField;
    public final AlertDialog dialog;
    public final IntResultListener callback;

    @Override
    public final void onClick(final View view) {
        final DialogHelper host = this.host;
        final BelritoEditText targetView = this.inputField;
        final AppCompatDialog dialogBox = (AppCompatDialog) this.dialog;
        final IntResultListener callback = this.callback;
        // An empty field does nothing. The text goes to parseInt as typed, so surrounding spaces
        // make it fail.
        if (!TextUtils.isEmpty((CharSequence) targetView.getText().toString())) {
            try {
                int quantity = Integer.parseInt(targetView.getText().toString());
                // "3" calls selectIndex(3). "0" or "-2" parse but are ignored, and the dialog
                // stays open.
                if (quantity >= 1) {
                    Activity activity = (Activity) host.context;
                    InputMethodManager inputMethodManager
                            = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
                    dialogBox.dismiss();
                    callback.selectIndex(quantity);
                }
            } catch (Exception ignore) {
            }
        }
    }

    public QuantityConfirmListener(final DialogHelper host, final BelritoEditText inputField,
                            final AlertDialog dialog, final IntResultListener callback) {
        this.host = host;
        this.inputField = inputField;
        this.dialog = dialog;
        this.callback = callback;
    }
}
