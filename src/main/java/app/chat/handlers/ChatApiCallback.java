/*
 * Receives the result of a chat API request made from the message screen. A failure is logged with
 * the chat object and chat id, then MessageLoadErrorRunnable is posted to the UI thread with the
 * HTTP status. A success ignores the response body and calls onChatLoaded on the UI thread.
 */
package app.chat.handlers;

import com.belrito.base.activity.chat.MessageScreenActivity;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.Chat;

import java.util.Map;

import app.shopify2.ErrorLogger;

public class ChatApiCallback implements ApiCallback {
    public final MessageScreenActivity activity;
    public final Chat chat;
    public final String chatId;

    public ChatApiCallback(MessageScreenActivity activity, Chat chat, String chatId) {
        this.activity = activity;
        this.chat = chat;
        this.chatId = chatId;
    }

    @Override
    public void onFailure(ApiException exception, int responseCode, Map headers) {
        ErrorLogger.logApiError(chat, exception, "Storefront", "/api/chat", chatId);
        activity.runOnUiThread(new MessageLoadErrorRunnable(activity, responseCode));
    }

    @Override
    public void onSuccess(Object object, int responseCode, Map headers) {
        // runOnUiThread is used because onChatLoaded works on the activity, and the thread that
        // delivers this callback is not guaranteed to be the UI thread.
        activity.runOnUiThread(activity::onChatLoaded);
    }

    @Override public void onUploadProgress(long completedBytes, long totalBytes, boolean finished) {}
    @Override public void onDownloadProgress(long transferredBytes, long totalBytes, boolean success) {}
}
