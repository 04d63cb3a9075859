package app.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;

import app.shopify2.ResultCallback2;

public final class LanguageChangeCallback implements ResultCallback2 {
    public final CommonChooseLanguageAndCurrencyActivity activity;
    public final AlertDialog dialog;

    public LanguageChangeCallback(final CommonChooseLanguageAndCurrencyActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(final boolean success, final Object[] results) {
        final CommonChooseLanguageAndCurrencyActivity activity = this.activity;
        final AlertDialog dialog = this.dialog;
        // The store list arrives on a network thread: the list and the dialog are updated on the
        // main looper (DialogUpdateRunnable, the chooser's store-list step).
        new Handler(Looper.getMainLooper()).post(new DialogUpdateRunnable(activity, dialog, results));
    }
}
