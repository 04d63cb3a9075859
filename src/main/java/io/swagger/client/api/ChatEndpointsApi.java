package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.*;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The customer chat with the shop. Each call runs asynchronously and reports through its {@link ApiCallback}.
 */
public class ChatEndpointsApi {
    public final ApiClient apiClient;

    public ChatEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** GET /api/chats: the chats of a visitor (e-mail or device id). */
    public void getChatsAsync(String visitorId, ApiCallback<List> callback) throws ApiException {
        Type type = new TypeToken<List<Chat>>() { }.getType();
        apiClient.executeAsync(apiClient.buildCall("GET", "/api/chats", ApiClient.query("visitorId", visitorId), null), type, (ApiCallback) callback);
    }

    /** POST /api/chat: opens a chat (or returns the open one with the same id). */
    public void createChatAsync(Chat body, ApiCallback<Chat> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/api/chat", null, body), Chat.class, callback);
    }

    /** POST /api/chat/{chatId}/message: sends a message; the answer is the stored message. */
    public void sendMessageAsync(String chatId, Message body, ApiCallback<Message> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/api/chat/" + ApiClient.escape(chatId) + "/message", null, body), Message.class, callback);
    }
}
