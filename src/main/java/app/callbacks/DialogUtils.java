/*
 * Dismisses the dialog, then returns a new Handler tied to the calling thread's looper.
 */
package app.callbacks;

import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

public final class DialogUtils {
    public static Handler dismissAndCreateHandler(AlertDialog dialog) {
        dialog.dismiss();
        return new Handler();
    }
}
