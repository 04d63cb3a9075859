/*
 * Click handler that dismisses the helper's dialog at once, then posts a
 * NotificationPermissionRunnable built from the helper and action to the main looper, to run 500
 * ms later.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class DismissAndRunListener implements View.OnClickListener {
    public final DialogHelper host;
    public final Runnable action;

    @Override
    public final void onClick(View view) {
        DialogHelper host = this.host;
        Runnable action = this.action;
        // The dialog is closed before the delay starts, so it is already gone when the next step
        // runs.
        host.dialogBuilder.dialog.dismiss();
        new Handler(Looper.getMainLooper()).postDelayed(
                new NotificationPermissionRunnable(host, action), 500L);
    }

    public DismissAndRunListener(DialogHelper host, Runnable action) {
        this.host = host;
        this.action = action;
    }
}
