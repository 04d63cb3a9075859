/*
 * Receives the outcome of sending one message from a ChatScreen. It keeps the chat id, the Message
 * and the request id so that the failure handler gets the full request, and each outcome runs on
 * the screen's UI thread.
 */
package com.belrito.base.activity.chat;

import java.util.List;
import java.util.Map;

import app.chat.handlers.ChatErrorRunnable;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.Message;

/**
 * Callback of "send message": the stored message joins the chat, a failure is reported by
 * ChatErrorRunnable (not-found handling or an error dialog). Both run on the screen's UI thread.
 */
public class ChatMessageCallback implements ApiCallback<Message> {
    public final ChatScreen chatScreen;
    public final String chatId;
    public final Message message;
    public final String requestId;

    public ChatMessageCallback(ChatScreen chatScreen, String chatId, Message message, String requestId) {
        this.chatScreen = chatScreen;
        this.chatId = chatId;
        this.message = message;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        // The API calls back off the main thread, so views are touched only inside runOnUiThread.
        chatScreen.runOnUiThread(() -> {
            // Sending is enabled again before the error handling, so the customer can resend
            // whatever it shows.
            chatScreen.sendButton.setEnabled(true);
            new ChatErrorRunnable(this, chatId, message, e, requestId, statusCode).run();
        });
    }

    @Override
    public void onSuccess(Message result, int statusCode, Map<String, List<String>> responseHeaders) {
        // With an empty response body, the locally built message is added to the list instead.
        chatScreen.runOnUiThread(() -> chatScreen.onMessageSent(result != null ? result : message));
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
