package com.belrito.base.activity.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;
import com.bumptech.glide.Glide;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import analytics.SessionManager;
import analytics.ShopUtils;
import app.callbacks.ClickActionListener;
import app.callbacks.ItemClickListener;
import app.chat.handlers.AuthenticateCallback;
import app.chat.handlers.ChatApiCallback;
import app.chat.handlers.MultiActionClickListener;
import app.chat.handlers.PhotoClickListener;
import app.chat.handlers.ScrollOnKeyboardListener;
import app.chat.handlers.ShopClickListener;
import app.chat.handlers.UrlClickListener;
import app.shopify2.ResultCallback3;
import io.realm.Realm;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.ApiCallback;
import io.swagger.client.api.ChatEndpointsApi;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.Chat;
import io.swagger.client.model.Message;
import model.ChatEntry;
import model.ChatMessage;
import model.Customer;

/**
 * The chat with the shop: opens (or reopens) the chat room on the back end, shows its messages
 * and sends the customer's. A message can carry a product, a photo, a link or a basket item,
 * each opened by its own handler (app.chat.handlers). Opened as MessageScreenActivity with the
 * extras type ("main", "productDetail", "feedback", "account_delation"), productId, chatId, and
 * for a prepared message subject and content, which is sent once the app is authenticated.
 */
public class ChatScreen extends BelritoBaseActivity {

    /** Request code of the chat screen (read by its back button's listener). */
    public static final int REQUEST_CODE = 0;

    public Context context;
    public RecyclerView messagesRecyclerView;
    public MessageAdapter messagesAdapter;
    public EditText messageInput;
    public View loadingView;
    public View sendButton;
    /** Who writes: the customer's e-mail, the saved e-mail, or this device's id. */
    public String senderId;
    public String chatRoomId;
    /** Data sent with each message: the product the chat is about, if any. */
    public String extraData;
    public final List<ChatMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        context = this;
        messagesRecyclerView = findViewById(R.id.messagesRecyclerView);
        messageInput = findViewById(R.id.messageInput);
        loadingView = findViewById(R.id.loadingView);
        sendButton = findViewById(R.id.sendButton);
        messagesAdapter = new MessageAdapter(this);
        messagesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        messagesRecyclerView.setAdapter(messagesAdapter);
        messagesRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollOnKeyboardListener(this));
        sendButton.setOnClickListener(new ItemClickListener(this, 3));
        findViewById(R.id.backButton).setOnClickListener(new ClickActionListener(this, 3));

        senderId = visitorId();
        chatRoomId = getIntent().getStringExtra("chatId");
        if (TextUtils.isEmpty(chatRoomId)) {
            chatRoomId = UUID.randomUUID().toString();
        }
        extraData = getIntent().getStringExtra("productId");
        loadChat();
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            messageInput.setText(content);
            authenticate();
        }
    }

    /** The customer's e-mail, else the e-mail saved at log-in, else this device's id. */
    static String visitorId() {
        String customerEmail;
        try (Realm realm = Realm.getDefaultInstance()) {
            Customer customer = SessionManager.getCustomer(realm);
            customerEmail = customer != null ? customer.getEmail() : null;
        }
        if (!TextUtils.isEmpty(customerEmail)) {
            return customerEmail;
        }
        String email = BelritoApplication.instance.preferences.getString("email", "");
        return TextUtils.isEmpty(email) ? ShopUtils.getAndroidId() : email;
    }

    /** Opens the chat room on the back end; ChatApiCallback answers. */
    public void loadChat() {
        loadingView.setVisibility(View.VISIBLE);
        sendButton.setEnabled(false);
        BelritoApplication app = BelritoApplication.instance;
        ChatEndpointsApi api = new ChatEndpointsApi(app.apiClient);
        app.apiClient.setAccessToken(app.accessToken);
        Chat chat = new Chat().setVisitorId(senderId);
        chat.setId(chatRoomId);
        chat.setTitle(getIntent().getStringExtra("subject"));
        try {
            api.createChatAsync(chat, new ChatApiCallback((MessageScreenActivity) this, chat, chatRoomId));
        } catch (Exception e) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** The room is open: its messages (the visitor's chats, ChatListCallback) are shown. */
    public void onChatLoaded() {
        BelritoApplication app = BelritoApplication.instance;
        ChatEndpointsApi api = new ChatEndpointsApi(app.apiClient);
        ResultCallback3 shown = (success, payload) -> runOnUiThread(this::showMessages);
        try {
            api.getChatsAsync(senderId, (ApiCallback) new ShopUtils.ChatListCallback(ShopUtils.getAndroidId(), UUID.randomUUID().toString(), shown));
        } catch (Exception e) {
            showMessages();
        }
    }

    /** Shows the stored messages of this room and lets the customer write. */
    void showMessages() {
        loadingView.setVisibility(View.GONE);
        sendButton.setEnabled(true);
        messages.clear();
        for (ChatEntry entry : BelritoApplication.instance.chatEntries) {
            if (chatRoomId.equals(entry.id) && entry.messages != null) {
                messages.addAll(entry.messages);
            }
        }
        messagesAdapter.notifyDataSetChanged();
        if (messages.size() > 0) {
            messagesRecyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /** Asks the back end for a token; AuthenticateCallback then sends the typed message. */
    public void authenticate() {
        sendButton.setEnabled(false);
        BelritoApplication app = BelritoApplication.instance;
        AuthenticationEndpointsApi api = new AuthenticationEndpointsApi(app.apiClient);
        AuthenticateDto dto = new AuthenticateDto().setShop(app.shopDomain)
                .setEnvironment(AuthenticateDto.EnvironmentEnum.LIVE).setPlatform("ANDROID");
        String requestId = UUID.randomUUID().toString();
        api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
        try {
            api.b(dto, new AuthenticateCallback((MessageScreenActivity) this, dto, requestId));
        } catch (Exception e) {
            sendButton.setEnabled(true);
        }
    }

    /** Retry after a failed load or authentication (DispatchRunnable). */
    public void retry() {
        if (messageInput.getText().length() > 0 && getIntent().hasExtra("content")) {
            authenticate();
        } else {
            loadChat();
        }
    }

    /** Sends {@code text} to this chat room. */
    public void sendMessage(String text) {
        sendMessage(chatRoomId, text, extraData);
    }

    /** Sends {@code text} with {@code extraData} (Base64, as the back end keeps message content). */
    public void sendMessage(String chatId, String text, String extraData) {
        if (TextUtils.isEmpty(text)) {
            sendButton.setEnabled(true);
            return;
        }
        sendButton.setEnabled(false);
        Message message = new Message().a(chatId).m(text).n(senderId).e("VISITOR");
        if (!TextUtils.isEmpty(extraData)) {
            message.l(Base64.encodeToString(extraData.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        BelritoApplication app = BelritoApplication.instance;
        ChatEndpointsApi api = new ChatEndpointsApi(app.apiClient);
        app.apiClient.setAccessToken(app.accessToken);
        String requestId = UUID.randomUUID().toString();
        api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
        try {
            api.sendMessageAsync(chatId, message, new ChatMessageCallback(this, chatId, message, requestId));
        } catch (Exception e) {
            sendButton.setEnabled(true);
        }
    }

    /** A sent message joins the list. */
    public void onMessageSent(Message sent) {
        sendButton.setEnabled(true);
        ChatMessage message = new ChatMessage();
        message.id = sent.b();
        message.chatId = sent.a();
        message.text = sent.m() != null ? sent.m() : "";
        message.senderName = sent.n();
        message.senderType = sent.e();
        message.createdDate = sent.c();
        messages.add(message);
        messagesAdapter.notifyItemInserted(messages.size() - 1);
        messagesRecyclerView.scrollToPosition(messages.size() - 1);
    }

    /**
     * The messages of the chat: text, and when a message has them its photo (PhotoClickListener),
     * product (MultiActionClickListener), link (UrlClickListener) and basket item (ShopClickListener).
     */
    public static class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
        public final ChatScreen this$0;
        public final Context context;

        public MessageAdapter(ChatScreen screen) {
            this.this$0 = screen;
            this.context = screen;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ChatMessage message = this$0.messages.get(position);
            holder.text.setText(message.text);
            holder.sender.setText(message.senderName);
            holder.photo.setVisibility(message.imageUrl != null ? View.VISIBLE : View.GONE);
            if (message.imageUrl != null) {
                Glide.with(context).load(message.imageUrl).into(holder.photo);
                holder.photo.setOnClickListener(new PhotoClickListener(this, message));
            }
            holder.productButton.setVisibility(message.productId != null ? View.VISIBLE : View.GONE);
            holder.productButton.setOnClickListener(new MultiActionClickListener(this, message, 0));
            holder.linkButton.setVisibility(message.linkUrl != null ? View.VISIBLE : View.GONE);
            holder.linkButton.setOnClickListener(new UrlClickListener(this, message, 0));
            holder.basketButton.setVisibility(message.basketItem != null ? View.VISIBLE : View.GONE);
            holder.basketButton.setOnClickListener(new ShopClickListener(this, message, 0));
        }

        @Override
        public int getItemCount() {
            return this$0.messages.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView text;
            final TextView sender;
            final ImageView photo;
            final View productButton;
            final View linkButton;
            final View basketButton;

            Holder(View view) {
                super(view);
                text = view.findViewById(R.id.messageText);
                sender = view.findViewById(R.id.messageSender);
                photo = view.findViewById(R.id.messagePhoto);
                productButton = view.findViewById(R.id.messageProductButton);
                linkButton = view.findViewById(R.id.messageLinkButton);
                basketButton = view.findViewById(R.id.messageBasketButton);
            }
        }
    }
}
