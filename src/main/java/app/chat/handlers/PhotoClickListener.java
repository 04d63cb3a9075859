/*
 * Opens the full-screen photo viewer for an image chat message. On click it builds an intent for
 * Theme2ShowPhotoActivity that carries the message's image URL and a "chat" origin value, then
 * starts it from the adapter's enclosing activity.
 */
package app.chat.handlers;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.Theme2ShowPhotoActivity;
import com.belrito.base.activity.chat.ChatScreen;

import model.ChatMessage;

public final class PhotoClickListener implements View.OnClickListener {
    public final ChatScreen.MessageAdapter holder;
    public final ChatMessage message;

    public PhotoClickListener(ChatScreen.MessageAdapter holder, ChatMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(holder.context, Theme2ShowPhotoActivity.class);
        intent.putExtra("photoUrl", message.imageUrl);
        intent.putExtra("from", "chat");
        holder.this$0.startActivity(intent);
        // Passing 0 for both animations makes the switch instant; the call has to come right after
        // startActivity to take effect.
        holder.this$0.overridePendingTransition(0, 0);
    }
}
