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
        // The Handler is bound to the calling thread's looper. It must be called on a thread that
        // has a Looper, since myLooper() returns null otherwise and the Handler constructor then
        // throws. Posting defers the work to a later message.
        new Handler(Looper.myLooper()).post(new LanguageChangeResultTask(activity, dialog, results));
    }
}
