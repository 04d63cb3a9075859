package com.belrito.base.activity.chat;

import android.text.TextUtils;

import com.belrito.BelritoApplication;

import java.util.UUID;

import analytics.SessionManager;
import analytics.ShopUtils;
import app.shopify2.ResultCallback3;
import io.swagger.client.ApiCallback;
import io.swagger.client.api.ChatEndpointsApi;
import model.Customer;

/**
 * Loads the visitor's chats from the back end without a chat screen: ShopUtils.ChatListCallback
 * stores them on the application and tells {@code callback} the outcome. The login screen starts it
 * (ShopUtils.postOnMainThread) so that the chat screens it opens next find the chats.
 */
public final class ChatListLoader {

    private ChatListLoader() {
    }

    public static void load(ResultCallback3 callback) {
        BelritoApplication app = BelritoApplication.instance;
        ChatEndpointsApi api = new ChatEndpointsApi(app.apiClient);
        app.apiClient.setAccessToken(app.accessToken);
        String requestId = UUID.randomUUID().toString();
        api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
        try {
            api.getChatsAsync(visitorId(), (ApiCallback) new ShopUtils.ChatListCallback(ShopUtils.getAndroidId(), requestId, callback));
        } catch (Exception e) {
            callback.onResult(false);
        }
    }

    /** The customer's e-mail, else the e-mail saved at log-in, else this device's id (as the chat screens ask). */
    static String visitorId() {
        Customer customer = SessionManager.getCustomer();
        if (customer != null && !TextUtils.isEmpty(customer.getEmail())) {
            return customer.getEmail();
        }
        String email = BelritoApplication.instance.preferences.getString("email", "");
        return TextUtils.isEmpty(email) ? ShopUtils.getAndroidId() : email;
    }
}
