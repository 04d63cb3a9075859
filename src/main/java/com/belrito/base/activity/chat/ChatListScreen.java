package com.belrito.base.activity.chat;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.adapter.ChatListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.ShopUtils;
import event.ChatUpdatedEvent;
import app.callbacks.ToolbarClickListener2;
import app.shopify2.ResultCallback3;
import io.swagger.client.ApiCallback;
import io.swagger.client.api.ChatEndpointsApi;
import model.ChatEntry;
import model.ChatMessage;

/**
 * The customer's chats with the shop, newest message of each; a row opens that chat
 * (MessageScreenActivity). The list comes from the back end through ShopUtils.ChatListCallback,
 * which keeps it on the application (chatEntries).
 */
public class ChatListScreen extends BelritoBaseActivity {

    public RecyclerView chatList;
    public View loadingView;
    public View emptyView;
    public ChatListAdapter chatListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        chatList = findViewById(R.id.chatList);
        loadingView = findViewById(R.id.loadingView);
        emptyView = findViewById(R.id.emptyView);
        findViewById(R.id.backButton).setOnClickListener(new ToolbarClickListener2(this, 3));
        chatListAdapter = new ChatListAdapter(this, lastMessages());
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatList.setAdapter(chatListAdapter);
        EventBus.getDefault().register(this);
        loadChats();
    }

    /** Asks the back end for the visitor's chats; the list is redrawn when they arrive. */
    public void loadChats() {
        loadingView.setVisibility(View.VISIBLE);
        BelritoApplication app = BelritoApplication.instance;
        ChatEndpointsApi api = new ChatEndpointsApi(app.apiClient);
        app.apiClient.setAccessToken(app.accessToken);
        String requestId = UUID.randomUUID().toString();
        api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
        ResultCallback3 loaded = (success, payload) -> runOnUiThread(this::showChats);
        try {
            api.getChatsAsync(ChatScreen.visitorId(), (ApiCallback) new ShopUtils.ChatListCallback(ShopUtils.getAndroidId(), requestId, loaded));
        } catch (Exception e) {
            showChats();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The chats on the application were replaced (a load, or a chat that is gone): redraw them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatUpdatedEvent event) {
        showChats();
    }

    void showChats() {
        loadingView.setVisibility(View.GONE);
        chatListAdapter.items.clear();
        chatListAdapter.items.addAll(lastMessages());
        chatListAdapter.notifyDataSetChanged();
        emptyView.setVisibility(chatListAdapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The newest message of each stored chat (an empty one for a chat with no messages). */
    static List<ChatMessage> lastMessages() {
        List<ChatMessage> rows = new ArrayList<>();
        for (ChatEntry entry : BelritoApplication.instance.chatEntries) {
            ChatMessage last;
            if (entry.messages != null && !entry.messages.isEmpty()) {
                last = entry.messages.get(entry.messages.size() - 1);
            } else {
                last = new ChatMessage();
                last.text = entry.title;
            }
            last.chatId = entry.id;
            rows.add(last);
        }
        return rows;
    }
}
