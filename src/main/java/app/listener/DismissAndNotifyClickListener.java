/*
 * Keeps the adapter, dialog, message and position given at construction, so a later click acts on
 * those captured values.
 */
package app.listener;

import android.os.Handler;
import android.view.View;

import com.belrito.base.adapter.ChatListAdapter;
import com.belrito.base.util.BelritoAlertDialogBuilder;

import model.ChatMessage;

/**
 * Dismisses the dialog and, 500 ms later, hands the item and its position to the ChatListAdapter.
 */
public class DismissAndNotifyClickListener implements View.OnClickListener {
    public final ChatListAdapter adapter;
    public final BelritoAlertDialogBuilder dialog;
    public final ChatMessage item;
    public final int position;

    public DismissAndNotifyClickListener(ChatListAdapter adapter,
            BelritoAlertDialogBuilder dialog,
            ChatMessage item,
            int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.alertDialog.dismiss();
        // The no-argument Handler binds to the looper of the thread running onClick, normally the
        // main thread, so removeItem runs on that thread once the delay has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.removeItem(item, position);
            }
        }, 500L);
    }
}
