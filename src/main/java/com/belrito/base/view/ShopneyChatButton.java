package com.belrito.base.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import analytics.SessionManager;
import io.realm.Realm;

/** The chat button of the app's toolbars. */
public final class ShopneyChatButton {

    private ShopneyChatButton() {
    }

    /**
     * Gives {@code button} the chat icon, shown only when the store has chat turned on.
     */
    public static void setImageDrawableByType(Activity activity, ImageView button) {
        button.setImageResource(android.R.drawable.sym_action_chat);
        button.setVisibility(SessionManager.getSettings(Realm.getDefaultInstance()).isChatEnabled()
                ? View.VISIBLE : View.GONE);
    }
}
