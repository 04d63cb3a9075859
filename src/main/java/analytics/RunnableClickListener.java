/*
 * Click handler that passes the helper's dialog to DialogUtils.dismissAndCreateHandler and runs
 * the stored action on the returned Handler 500 ms later.
 */
package analytics;

import android.view.View;

import app.callbacks.DialogUtils;

public final class RunnableClickListener implements View.OnClickListener {
    public final DialogHelper host;
    public final Runnable action;

    @Override
    public final void onClick(View view) {
        DialogHelper host = this.host;
        Runnable action = this.action;
        // A null action is allowed, and the delayed task then does nothing.
        DialogUtils.dismissAndCreateHandler(host.dialogBuilder.dialog).postDelayed(
                () -> { if (action != null) action.run(); }, 500L);
    }

    public RunnableClickListener(DialogHelper host, Runnable action) {
        this.host = host;
        this.action = action;
    }
}
