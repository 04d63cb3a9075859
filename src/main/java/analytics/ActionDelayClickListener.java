/*
 * Click handler that passes the helper's dialog to DialogUtils.dismissAndCreateHandler and posts
 * the stored action on the Handler it returns, to run 500 ms later.
 */
package analytics;

import android.view.View;

import app.callbacks.DialogUtils;

public final class ActionDelayClickListener implements View.OnClickListener {
    public final DialogHelper host;
    public final Runnable action;

    @Override
    public final void onClick(View view) {
        DialogHelper host = this.host;
        Runnable action = this.action;
        // A null action makes the posted lambda throw when it runs.
        DialogUtils.dismissAndCreateHandler(host.dialogBuilder.dialog).postDelayed(
                () -> action.run(), 500L);
    }

    public ActionDelayClickListener(DialogHelper host, Runnable action) {
        this.host = host;
        this.action = action;
    }
}
