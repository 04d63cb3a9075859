/*
 * Keeps the newest chat message visible when the soft keyboard opens, by scrolling the message
 * list to its last item on each layout pass.
 */
package app.chat.handlers;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.belrito.base.activity.chat.ChatScreen;

public final class ScrollOnKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ChatScreen chatScreen;

    public ScrollOnKeyboardListener(ChatScreen chatScreen) {
        this.chatScreen = chatScreen;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        chatScreen.messagesRecyclerView.getWindowVisibleDisplayFrame(rect);
        // For example, a root height of 2000 and a visible bottom of 1200 leave 800 hidden, which
        // is above 300, so the list scrolls.
        int height = chatScreen.messagesRecyclerView.getRootView().getHeight();
        // The keyboard counts as open when it covers more than 15% of the screen
        if (height - rect.bottom > height * 0.15) {
            chatScreen.messagesRecyclerView.scrollToPosition(chatScreen.messagesAdapter.getItemCount() - 1);
        }
    }
}
