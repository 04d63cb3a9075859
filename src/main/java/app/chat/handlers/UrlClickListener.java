/*
 * Click listener with three behaviours picked by mode, each casting target and extra to its own
 * types. Mode 0 opens a chat message's link in CommonShowcaseUrlActivity when the link is not
 * null. Mode 1 logs a LinkItem click and opens its URL in the same activity if
 * ShopUtils.isValidUrl accepts it. Any other mode dismisses a DialogHelper's dialog and schedules
 * the given Runnable.
 */
package app.chat.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.chat.ChatScreen;

import model.ChatMessage;
import model.LinkItem;

import analytics.DialogHelper;
import analytics.EventTracker;
import analytics.ShopUtils;

public final class UrlClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1 takes the dialog branch, so a wrong mode makes the DialogHelper
     * cast throw ClassCastException.
     */
    public final int mode;
    public final Object target;
    public final Object extra;

    public UrlClickListener(Object target, Object extra, int mode) {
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
                String url = message.linkUrl;
                // Only null is filtered here; an empty string still starts the activity with an
                // empty "url" extra.
                if (url != null) {
                    Intent intent = new Intent(adapter.context, CommonShowcaseUrlActivity.class);
                    intent.putExtra("url", url);
                    adapter.this$0.startActivity(intent);
                }
                break;
            }
            case 1: {
                LinkItem item = (LinkItem) target;
                Context context = (Context) extra;
                // Unlike mode 0, empty URLs are rejected too, and the click is logged even when
                // the URL later fails validation and nothing opens.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    EventTracker.getInstance().logLinkClick(item.getItemId(), item.getItemName(), item.getUrl());
                    Uri.parse(item.getUrl());
                    Intent intent = new Intent(context, CommonShowcaseUrlActivity.class);
                    intent.putExtra("url", item.getUrl());
                    // Validation happens after the intent is built and the click is logged, so an
                    // invalid URL only changes whether the activity starts.
                    if (ShopUtils.isValidUrl(item.getUrl())) {
                        context.startActivity(intent);
                    }
                }
                break;
            }
            default: {
                DialogHelper dialogHelper = (DialogHelper) target;
                Runnable action = (Runnable) extra;
                // The dialog is dismissed first, and the action runs 500 ms later on the
                // activity's main handler. The dialog's context must be a BelritoBaseActivity.
                dialogHelper.dialogBuilder.dialog.dismiss();
                ((BelritoBaseActivity) dialogHelper.context).getMainHandler().postDelayed(action, 500L);
                break;
            }
        }
    }
}
