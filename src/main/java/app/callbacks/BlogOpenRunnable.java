/*
 * Runnable run when a blog lookup finishes. It closes the waiting dialog and, on success, starts
 * the blog screen with the id and name taken from the result arguments.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;

import com.belrito.base.activity.CommonBlogActivity;
import com.belrito.base.activity.BelritoBaseActivity;

import java.util.Objects;

/**
 * Closes the dialog and opens the blog when both its id and name are given.
 */
public final class BlogOpenRunnable implements Runnable {
    public final BelritoBaseActivity activity;
    public final AlertDialog dialog;
    public final boolean success;
    public final Object[] args;

    @Override
    public final void run() {
        BelritoBaseActivity activityBase = activity;
        AlertDialog alertDialog = dialog;
        boolean z = success;
        Object[] objArr = args;
        int i = BelritoBaseActivity.requestCode;
        Objects.requireNonNull(activityBase);
        // The dialog is dismissed before any check, so it also closes on failure and on a null or
        // short result.
        alertDialog.dismiss();
        // Both extras come from the first two entries, so the array needs at least two. For
        // example, {"12", "News"} opens the blog, while {"12"} alone only closes the dialog.
        if (z && objArr != null && objArr.length > 1) {
            Intent intent = new Intent(activityBase, CommonBlogActivity.class);
            intent.putExtra("blogId", (String) objArr[0]);
            intent.putExtra("blogName", (String) objArr[1]);
            activityBase.startActivity(intent);
        }
    }

    public BlogOpenRunnable(BelritoBaseActivity match, AlertDialog alertDialog, boolean z, Object[] objArr) {
        this.activity = match;
        this.dialog = alertDialog;
        this.success = z;
        this.args = objArr;
    }
}
