/*
 * Dismisses the host's dialog at once, then posts the action to the main looper to start 500 ms
 * later. The action is wrapped in an ActionRunnable with argument 3.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.task.ActionRunnable;

public final class DismissAndRunClickListener implements View.OnClickListener {
    public final DialogHelper host;
    public final Runnable action;

    @Override
    public final void onClick(View view) {
        DialogHelper dialogHelper = host;
        Runnable action = this.action;
        dialogHelper.dialogBuilder.dialog.dismiss();
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(action, 3), 500L);
    }

    public DismissAndRunClickListener(DialogHelper dialogHelper, Runnable runnable) {
        this.host = dialogHelper;
        this.action = runnable;
    }
}
