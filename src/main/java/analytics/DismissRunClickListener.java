/*
 * Closes whichever dialog the helper's dialogBuilder field holds at click time, then runs action,
 * which is called without a null check.
 */
package analytics;

import android.view.View;

public class DismissRunClickListener implements View.OnClickListener {

    public final DialogHelper dialogHelper;
    public final Runnable action;

    public DismissRunClickListener(DialogHelper dialogHelper, Runnable action) {
        this.dialogHelper = dialogHelper;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        dialogHelper.dialogBuilder.dialog.dismiss();
        action.run();
    }
}
