/*
 * Main-thread step that follows a blog lookup. It dismisses the dialog and, on success, opens
 * CommonBlogActivity with "blogId" and "blogName" taken from args[0] and args[1]. It may then
 * finish the calling activity.
 */
package analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.belrito.base.activity.CommonBlogActivity;
import com.belrito.base.activity.BelritoBaseActivity;

public final class OpenBlogListAction implements Runnable {
    public final AlertDialog dialog;
    public final boolean id;
    public final Object[] args;
    public final Context context;
    public final Boolean closeActivity;

    public OpenBlogListAction(AlertDialog dialog, boolean id, Object[] args, Context context,
            Boolean closeActivity) {
        this.dialog = dialog;
        this.id = id;
        this.args = args;
        this.context = context;
        this.closeActivity = closeActivity;
    }

    @Override
    public final void run() {
        AlertDialog dialog = this.dialog;
        boolean isSuccess = this.id;
        Object[] args = this.args;
        Context context = this.context;
        Boolean closeActivity = this.closeActivity;
        dialog.dismiss();
        if (isSuccess) {
            // If args is null or has fewer than two entries, no activity is started, but the
            // finish check below still runs.
            if(args != null) {
                if (args.length > 1) {
                    Intent intent = new Intent(context, CommonBlogActivity.class);
                    intent.putExtra("blogId", (String) args[0]);
                    intent.putExtra("blogName", (String) args[1]);
                    context.startActivity(intent);
                }
            }

            // The Boolean is unboxed only after the instanceof check passes, and a null value then
            // throws NullPointerException.
            if ((context instanceof BelritoBaseActivity)
                    && closeActivity) {
                ((BelritoBaseActivity) context).finish();
            }
        }
    }
}
