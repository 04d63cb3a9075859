/*
 * Runnable that finishes one of two asynchronous results. Kind 0, set by the four-argument
 * constructor, dismisses an AlertDialog and, on success, starts the article detail screen with the
 * id in args[0]. Kind 1, set by the fragment constructor, gives the owner's list view a new
 * ItemAdapter, built from args[0] on success or from a fallback list otherwise. Both constructors
 * fill the same target and extra fields with different types, so run() casts them according to
 * kind.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;

import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.base.activity.BelritoBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Either opens the article after the dialog closes or fills the list adapter, depending on kind.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Holds a BelritoBaseActivity for kind 0 and a ListResultCallback for kind 1.
     */
    public final Object target;
    /**
     * Holds an AlertDialog for kind 0 and the fallback ArrayList for kind 1.
     */
    public final Object extra;
    public final boolean success;
    public final Object[] args;
    public final int kind;

    @Override
    public void run() {
        if (kind == 0) {
            BelritoBaseActivity activity = (BelritoBaseActivity) target;
            AlertDialog dialog = (AlertDialog) extra;
            boolean success = this.success;
            Object[] args = this.args;
            int unused = BelritoBaseActivity.requestCode;
            Objects.requireNonNull(activity);
            // The dialog is dismissed before success is checked, so it closes on failure too.
            dialog.dismiss();
            if (success) {
                Intent intent = new Intent(activity.currentActivity(), BlogArticleDetailActivity.class);
                // On success args[0] must be a String article id. Any other type throws
                // ClassCastException, and an empty array throws ArrayIndexOutOfBoundsException.
                intent.putExtra("articleId", (String) args[0]);
                activity.currentActivity().startActivity(intent);
            }
        } else {
            com.belrito.base.fragment.ListResultCallback fragment = (com.belrito.base.fragment.ListResultCallback) target;
            boolean success = this.success;
            Object[] args = this.args;
            ArrayList list = (ArrayList) extra;
            // On success args[0] must be a List. On failure the list given at construction is
            // shown instead, so the view gets an adapter in both cases.
            if (success) {
                List items = (List) args[0];
                fragment.owner.listView.setAdapter(fragment.owner.new ItemAdapter(items));
            } else {
                fragment.owner.listView.setAdapter(fragment.owner.new ItemAdapter(list));
            }
        }
    }

    public ActionRunnable(BelritoBaseActivity activity, AlertDialog dialog, boolean success, Object[] args) {
        kind = 0;
        this.target = activity;
        this.extra = dialog;
        this.success = success;
        this.args = args;
    }
    public ActionRunnable(com.belrito.base.fragment.ListResultCallback fragment, boolean success, Object[] args, ArrayList list) {
        kind = 1;
        target = fragment;
        this.success = success;
        this.args = args;
        extra = list;
    }
}
