/*
 * Runnable that uses kind to choose between two actions on an untyped target. Kind 0 treats the
 * target as the product customiser and presses back. Any other kind treats it as an
 * AuthenticateCallback and sends a chat message from its screen.
 */
package app.callbacks;

import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.activity.chat.MessageScreenActivity;

import app.chat.handlers.AuthenticateCallback;

public final class ActivityActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    @Override
    public void run() {
        if (kind == 0) {
            CustomizeProductDetailActivity activity = (CustomizeProductDetailActivity) target;
            activity.onBackPressed();
            return;
        }
        AuthenticateCallback callback = (AuthenticateCallback) target;
        MessageScreenActivity activity = callback.activity;
        String str = activity.senderId;
        // The input text is read when this runs, so whatever is typed at that moment is sent.
        activity.sendMessage(activity.chatRoomId, activity.messageInput.getText().toString(), callback.activity.extraData);
    }

    public ActivityActionRunnable(Object v, int i) {
        this.kind = i;
        this.target = v;
    }
}
