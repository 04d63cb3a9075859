/*
 * Receives a result that may arrive on any thread and posts an OpenBlogArticleAction to the main
 * looper. That action carries the flag and args plus the dialog, context and close flag captured
 * at construction, so the dialog is dismissed and the article opened on the UI thread.
 */
package analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.shopify2.ResultCallback3;

public final class ArticleOpenCallback implements ResultCallback3 {
    public final AlertDialog dialog;
    public final Context context;
    public final Boolean closeActivity;

    public ArticleOpenCallback(AlertDialog alertDialog, Context context, Boolean closeActivity) {
        this.dialog = alertDialog;
        this.context = context;
        this.closeActivity = closeActivity;
    }

    @Override
    public final void onResult(boolean isSuccess, Object[] args) {
        new Handler(Looper.getMainLooper()).post(new OpenBlogArticleAction(this.dialog, isSuccess, this.context, args, this.closeActivity));
    }
}
