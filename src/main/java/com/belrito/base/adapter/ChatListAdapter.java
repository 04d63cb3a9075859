/*
 * Binds a list of ChatMessage rows to a RecyclerView: each row shows a message's text and creation
 * date, and a tap opens MessageScreenActivity for that message's chat. The adapter keeps the
 * caller's list itself, not a copy, so removeItem also changes the caller's list, and every bind
 * reads whatever that list holds at that moment.
 */
package com.belrito.base.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;
import com.belrito.base.activity.chat.MessageScreenActivity;

import java.util.List;

import model.ChatMessage;

/**
 * The chat list (ChatListScreen): one row per chat with its newest message; a tap opens the chat.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.Holder> {

    public final Activity activity;
    public final List<ChatMessage> items;

    public ChatListAdapter(Activity activity, List<ChatMessage> items) {
        this.activity = activity;
        this.items = items;
    }

    /** Takes a row out of the list (after its delete dialog). */
    public void removeItem(ChatMessage item, int position) {
        // Removes by object but reports the given position, so both must name the same row, or the
        // RecyclerView animates away a different row than the one dropped from items.
        items.remove(item);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_chat_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatMessage item = items.get(position);
        holder.text.setText(item.text);
        holder.date.setText(item.createdDate);
        // The lambda captures the item bound here, so the tap opens that message's chat; rebinding
        // a recycled holder replaces this listener with one for its new item.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, MessageScreenActivity.class);
            // The screen is started with the extras "type" set to "main" and "chatId" set to the
            // message's chat id.
            intent.putExtra("type", "main");
            intent.putExtra("chatId", item.chatId);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView date;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.chatLastMessage);
            date = view.findViewById(R.id.chatDate);
        }
    }
}
