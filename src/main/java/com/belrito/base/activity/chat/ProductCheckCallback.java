package com.belrito.base.activity.chat;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import analytics.BoolCallback;
import app.chat.handlers.ProductOpenRunnable;

/**
 * Callback of the product lookup for a chat message's product: ProductOpenRunnable, on the main
 * thread, opens the product when it exists or says that it does not.
 */
public class ProductCheckCallback implements BoolCallback {
    public final ChatScreen.MessageAdapter adapter;
    public final AlertDialog dialog;
    public final String productId;

    public ProductCheckCallback(ChatScreen.MessageAdapter adapter, AlertDialog dialog, String productId) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.productId = productId;
    }

    @Override
    public void onResult(boolean found) {
        new Handler(Looper.getMainLooper()).post(new ProductOpenRunnable(this, dialog, found, productId));
    }
}
