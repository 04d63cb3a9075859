package app.request.filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belrito.BelritoApplication;
import com.belrito.theme3.activity.Theme3MainActivity;

import org.greenrobot.eventbus.EventBus;

import listevents.RefreshListEvent;

/**
 * What runs once a dialog's job is done. Built with a store URL it is the force-update dialog's
 * button: it opens the app's store page. Built with a progress dialog and kind 3 it ends the
 * currency-rate fetch of the theme 3 main screen: the dialog closes, the currency label shows
 * the new currency and the product list shown reloads (RefreshListEvent).
 */
public final class UpdateDialogListener implements Runnable {
    /** 3: currency rate fetched on Theme3MainActivity; -1: open {@link #url}. */
    public final int kind;
    public final Object target;
    public final AlertDialog dialog;
    public final String url;

    /** Opens {@code url} (the store page of the app) when run; {@code target} is the screen that asked. */
    public UpdateDialogListener(Object target, String url) {
        this.kind = -1;
        this.target = target;
        this.dialog = null;
        this.url = url;
    }

    public UpdateDialogListener(Object target, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.target = target;
        this.dialog = dialog;
        this.url = null;
    }

    @Override
    public void run() {
        if (kind == -1) {
            Context context = target instanceof Activity ? (Activity) target : BelritoApplication.instance;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (kind == 3) {
            ((Theme3MainActivity) target).updateCurrencyText();
            // The product list the main screen shows loads again from its first page, in the new
            // currency.
            EventBus.getDefault().post(new RefreshListEvent());
        }
    }
}
