/*
 * Reports a failed chat message request and tells the user about it. When run, it logs the chat id
 * and message as one description string, together with the exception and source. It then branches
 * on the HTTP status: 404 goes to ShopUtils.handleNotFound, and any other code shows an info
 * dialog with a generic error text and an upper-cased OK button.
 */
package app.chat.handlers;

import android.app.Activity;

import com.belrito.base.activity.chat.ChatMessageCallback;
import com.belrito.base.activity.chat.ChatScreen;

import io.swagger.client.ApiException;
import io.swagger.client.model.Message;

import analytics.DialogHelper;
import analytics.ShopUtils;

import app.shopify2.ErrorLogger;

import com.belrito.R;

public final class ChatErrorRunnable implements Runnable {
    public final ChatMessageCallback activity;
    public final String chatId;
    public final Message message;
    public final ApiException exception;
    public final String source;
    public final int statusCode;

    public ChatErrorRunnable(ChatMessageCallback activity, String chatId, Message message,
                             ApiException exception, String source, int statusCode) {
        this.activity = activity;
        this.chatId = chatId;
        this.message = message;
        this.exception = exception;
        this.source = source;
        this.statusCode = statusCode;
    }

    @Override
    public final void run() {
        // The message is joined through string concatenation, so a null message is logged as
        // "null" instead of failing.
        ErrorLogger.logApiError("chatId:" + chatId + ", message:" + message, exception, "Storefront", "/api/chat", source);
        if (statusCode == 404) {
            // The cast requires chatScreen.context to be an Activity; any other Context type
            // throws ClassCastException.
            ShopUtils.handleNotFound((Activity) activity.chatScreen.context);
        } else {
            ChatScreen chatScreen = activity.chatScreen;
            new DialogHelper(chatScreen.context)
                    .showInfo(chatScreen.getString(R.string.ann_error_has_occured),
                    activity.chatScreen.getString(R.string.button_title_ok).toUpperCase(), null, false);
        }
    }
}
