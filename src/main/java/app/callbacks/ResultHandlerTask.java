/*
 * Handles a request result for one of two owners chosen by type: 0 casts target to the order note
 * activity, and any other value casts it to a shipping fragment's ShippingCallback. On success the
 * note screen closes with an OK result, or the shipping form stores the entered email and reloads
 * its web view; on failure each shows a warning dialog with results[0] or the generic error text.
 */
package app.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonOrderNoteActivity;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.DialogHelper;
import com.belrito.R;

public final class ResultHandlerTask implements Runnable {
    public final int type;
    public final Object target;
    public final boolean success;
    public final Object[] results;

    public ResultHandlerTask(final Object target, final boolean success, final Object[] results, final int type) {
        this.type = type;
        this.target = target;
        this.success = success;
        this.results = results;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                final CommonOrderNoteActivity commonOrderNoteActivity = (CommonOrderNoteActivity)this.target;
                final boolean success = this.success;
                final Object[] results = this.results;
                // The spinner is hidden (8 is View.GONE) before either outcome.
                commonOrderNoteActivity.loadingLayout.setVisibility(8);
                if (success) {
                    // -1 is Activity.RESULT_OK, so the caller receives success before the activity
                    // finishes.
                    commonOrderNoteActivity.setResult(-1);
                    commonOrderNoteActivity.finish();
                    break;
                }
                String string = commonOrderNoteActivity.getString(R.string.ann_error_has_occured);
                // A null first result keeps the generic error text here. The shipping branch below
                // has the same null check.
                if (results != null && results.length > 0 && results[0] != null) {
                    string = (String)results[0];
                }
                new DialogHelper(commonOrderNoteActivity).showWarningDialog(string, commonOrderNoteActivity.getString(R.string.button_title_ok).toUpperCase(), null, false);
                break;
            }
            default: {
                final CommonShippingFragment.ShippingCallback shippingCallback = (CommonShippingFragment.ShippingCallback)this.target;
                final boolean success2 = this.success;
                final Object[] results2 = this.results;
                if (success2) {
                    // The typed email is written to preferences with apply(), which saves
                    // asynchronously, and emailUpdated is set before the reload.
                    BelritoApplication.instance.preferences.edit().putString("email", String.valueOf(shippingCallback.fragment.emailInput.getText())).apply();
                    shippingCallback.fragment.emailUpdated = true;
                    shippingCallback.fragment.webView.reload();
                    break;
                }
                String s = shippingCallback.fragment.getString(R.string.ann_error_has_occured);
                if (results2 != null && results2.length > 0) {
                    if (results2[0] != null) {
                        s = (String)results2[0];
                    }
                }
                // The dialog is handed a MultiTaskRunnable on the same callback, where the note
                // branch passes null.
                new DialogHelper(shippingCallback.fragment.getHostActivity()).showWarningDialog(s, shippingCallback.fragment.getString(R.string.button_title_ok).toUpperCase(), new MultiTaskRunnable(shippingCallback, 1), false);
                break;
            }
        }
    }
}
