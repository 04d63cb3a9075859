/*
 * Moves handling of a result onto the main thread. Each onResult builds an OpenBlogListAction from
 * the stored dialog, context and flag plus the success flag and args, then posts it to the main
 * Looper.
 */
package analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.shopify2.ResultCallback3;

public final class DialogResultPoster implements ResultCallback3 {
    public final AlertDialog dialog;
    public final Context context;
    public final Boolean flag;

    public DialogResultPoster(AlertDialog dialog, Context context, Boolean flag) {
        this.dialog = dialog;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public final void onResult(boolean success, Object[] args) {
        AlertDialog altDialog = this.dialog;
        Context localContext = this.context;
        Boolean boolInside = this.flag;
        // A Handler bound to the main Looper makes the action run on the UI thread, whichever
        // thread delivered the result.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable pusher = new OpenBlogListAction(altDialog, success, args, localContext, boolInside);
        handler.post(pusher);
    }
}
