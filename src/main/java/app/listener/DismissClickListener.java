/*
 * Closes the alert dialog held by the given builder when clicked. Only the builder is stored from
 * the constructor arguments.
 */
package app.listener;

import android.view.View;

import com.belrito.base.adapter.ChatListAdapter;
import com.belrito.base.util.BelritoAlertDialogBuilder;

/**
 * Dismisses the alert dialog
 */
public class DismissClickListener implements View.OnClickListener{
    /**
     * Dialog
     */
    private final BelritoAlertDialogBuilder dialog;

    /**
     * Constructor
     */
    public DismissClickListener(ChatListAdapter chatListAdapter, BelritoAlertDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The builder's alertDialog must already be set, since dismiss is called on it directly.
        dialog.alertDialog.dismiss();
    }
}
