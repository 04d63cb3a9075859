/*
 * On click, hands the host's dialog to DialogUtils.dismissAndCreateHandler and runs the action 500
 * ms later on the returned handler. A null action is allowed and is simply skipped.
 */
package analytics;

import android.view.View;

import app.callbacks.DialogUtils;

public final class DelayedRunClickListener implements View.OnClickListener {
    public final DialogHelper host;
    public final Runnable action;

    @Override
    public final void onClick(View view) {
        DialogHelper dialogHelper = host;
        Runnable action = this.action;
        DialogUtils.dismissAndCreateHandler(dialogHelper.dialogBuilder.dialog).postDelayed(() -> { if (action != null) action.run(); }, 500);
    }

    public DelayedRunClickListener(DialogHelper dialogHelper, Runnable action) {
        this.host = dialogHelper;
        this.action = action;
    }
}
