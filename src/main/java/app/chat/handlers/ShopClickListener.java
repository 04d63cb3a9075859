/*
 * Click listener with two behaviours picked by mode. Mode 0 adds a chat message's basket item to
 * the application basket and opens the basket screen, or shows an empty-basket alert if the basket
 * is still empty afterwards. Any other mode treats target as a LinkItem and extra as a Context,
 * logs the click, and opens the link with an ACTION_VIEW intent when the URL passes
 * ShopUtils.isValidUrl.
 */
package app.chat.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.chat.ChatScreen;

import model.ChatMessage;
import model.LinkItem;

import analytics.DialogHelper;
import analytics.EventTracker;
import analytics.ShopUtils;

public final class ShopClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 takes the link branch, so a wrong mode makes the LinkItem cast throw.
     */
    public final int mode;
    public final Object target;
    public final Object extra;

    public ShopClickListener(Object target, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ChatScreen.MessageAdapter adapter = (ChatScreen.MessageAdapter) target;
                ChatMessage message = (ChatMessage) extra;
                BelritoApplication.instance.addToBasket(message.basketItem, true);
                // The size is checked after adding, so the alert appears only when addToBasket
                // left the basket empty.
                if (BelritoApplication.instance.getBasketItems().size() > 0) {
                    Intent intent = new Intent(adapter.context, CommonBasketActivity.class);
                    adapter.this$0.startActivity(intent);
                } else {
                    new DialogHelper(adapter.context).showEmptyBasketAlert();
                }
                break;
            }
            default: {
                LinkItem item = (LinkItem) target;
                Context context = (Context) extra;
                // Null or empty URLs are ignored completely, with no logging and no intent.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    EventTracker.getInstance().logLinkClick(item.getItemId(), item.getItemName(), item.getUrl());
                    Uri uri = Uri.parse(item.getUrl());
                    // Any exception in this block, including a failure to start the activity, is
                    // swallowed, so the click then does nothing visible.
                    try {
                        // getApplicationInfo throws when Instagram is not installed, so nothing is opened then
                        Uri linkUri = context.getPackageManager().getApplicationInfo("com.instagram.android", 0).enabled
                                && !TextUtils.isEmpty(uri.toString()) && new Intent("android.intent.action.VIEW",
                                Uri.parse(item.getUrl())).resolveActivity(context.getPackageManager()) != null
                                ? Uri.parse(item.getUrl())
                                : uri;
                        // When Instagram is installed but disabled, or no activity resolves the
                        // VIEW intent, linkUri falls back to the uri parsed before the try.
                        Intent intent = new Intent("android.intent.action.VIEW", linkUri);
                        // The URL is checked again with ShopUtils.isValidUrl, so an invalid URL is
                        // logged as clicked but never opened.
                        if (!TextUtils.isEmpty(item.getUrl()) && ShopUtils.isValidUrl(item.getUrl())) {
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {}
                }
                break;
            }
        }
    }
}
