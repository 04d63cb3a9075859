/*
 * On click, hands the host's dialog to DialogUtils.dismissAndCreateHandler and runs the action 500
 * ms later on the returned handler. The action must be non-null, since the delayed lambda calls it
 * without a check.
 */
package analytics;

import android.view.View;

import app.callbacks.DialogUtils;

public final class RunnableDelayClickListener implements View.OnClickListener {
    public final DialogHelper host;
    public final Runnable action;

    @Override
    public final void onClick(View view) {
        DialogHelper dialogHelper = host;
        Runnable action = this.action;
        DialogUtils.dismissAndCreateHandler(dialogHelper.dialogBuilder.dialog).postDelayed(() -> action.run(), 500);
    }

    public RunnableDelayClickListener(DialogHelper dialogHelper, Runnable action) {
        this.host = dialogHelper;
        this.action = action;
    }
}
