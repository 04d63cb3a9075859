/*
 * Main-thread step that follows a blog article lookup. It dismisses the dialog and, on success,
 * starts BlogArticleDetailActivity with args[0] as the "articleId" extra. It may then finish the
 * calling activity.
 */
package analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.base.activity.BelritoBaseActivity;

public final class OpenBlogArticleAction implements Runnable {
    public final AlertDialog dialog;
    /**
     * Despite its name, this holds the success flag.
     */
    public final boolean id;
    public final Context context;
    public final Object[] args;
    public final Boolean closeActivityOnOpen;

    public OpenBlogArticleAction(AlertDialog dialog, boolean id, Context context, Object[] args,
            Boolean closeActivityOnOpen) {
        this.dialog = dialog;
        this.id = id;
        this.context = context;
        this.args = args;
        this.closeActivityOnOpen = closeActivityOnOpen;
    }

    @Override
    public final void run() {
        AlertDialog dialog = this.dialog;
        boolean isSuccess = this.id;
        Context context = this.context;
        Object[] args = this.args;
        Boolean closeActivityOnOpen = this.closeActivityOnOpen;
        dialog.dismiss();
        if (isSuccess) {
            Intent intent = new Intent(context, BlogArticleDetailActivity.class);
            // args[0] must be a String or null, otherwise the cast throws ClassCastException. Null
            // args throw NullPointerException.
            intent.putExtra("articleId", (String) args[0]);
            context.startActivity(intent);
            // The Boolean is unboxed only when context is a BelritoBaseActivity, and a null value
            // then throws NullPointerException.
            if ((context instanceof BelritoBaseActivity) && closeActivityOnOpen) {
                ((BelritoBaseActivity) context).finish();
            }
        }
    }
}
