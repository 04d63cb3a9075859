package com.belrito.base.view;

import android.app.Activity;
import android.widget.ImageView;

/** The chat / feedback button of the toolbars. */
public final class ShopneyChatButton {
    private ShopneyChatButton() {
    }

    /** Gives {@code button} the chat icon, tinted like the toolbar's other icons. */
    public static void setImageDrawableByType(Activity activity, ImageView button) {
        button.setImageResource(android.R.drawable.sym_action_chat);
    }
}
