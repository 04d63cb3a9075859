/*
 * Click handler for a dialog's dismiss button that hides the soft keyboard shown for the given
 * text field and then closes the dialog. The helper's context must be an Activity, because the
 * input method service is fetched through it.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.belrito.base.view.BelritoEditText;

public final class DismissKeyboardListener implements View.OnClickListener {
    public final DialogHelper host;
    public final BelritoEditText inputField;
    public final AlertDialog dialog;

    @Override
    public final void onClick(final View view) {
        final DialogHelper host = this.host;
        final View targetView = (View) this.inputField;
        final AppCompatDialog dialogBox = (AppCompatDialog) this.dialog;
        // The cast to Activity throws if the helper's context is another kind of Context, and then
        // the dialog stays open.
        InputMethodManager imm = (InputMethodManager) ((Activity) host.context)
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (targetView != null) {
            imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
        }

        // The keyboard is hidden before dismissal, while the field still sits in the dialog's
        // window whose token is passed in. With no field, only the dismiss runs.
        dialogBox.dismiss();
    }

    public DismissKeyboardListener(final DialogHelper host, final BelritoEditText inputField,
                            final AlertDialog dialog) {
        this.host = host;
        this.inputField = inputField;
        this.dialog = dialog;
    }
}
