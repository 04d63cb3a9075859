/*
 * Routes the user onward after a login attempt, and every path hides progress, starts the next
 * screen and finishes the login activity. On success with a non-empty chat list it opens the chat
 * list. Otherwise it opens MessageScreenActivity with type "main", and it passes productId only
 * after a successful login.
 */
package app.callbacks;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import analytics.ShopUtils;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.chat.MessageScreenActivity;

import java.util.Objects;

public final class LoginCompletionRunnable implements Runnable {
    public final boolean success;
    public final CommonLoginActivity activity;

    public LoginCompletionRunnable(CommonLoginActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public final void run() {
        CommonLoginActivity commonLoginActivity = this.activity;
        boolean success = this.success;
        int requestCode = CommonLoginActivity.REQUEST_CODE;
        Objects.requireNonNull(commonLoginActivity);
        if (success) {
            // Any existing chat sends the user to the list instead of a single message screen.
            if (BelritoApplication.instance.getChatList().size() > 0) {
                commonLoginActivity.progressLayout.setVisibility(View.GONE);
                ShopUtils.openChatList(commonLoginActivity);
                commonLoginActivity.finish();
            } else {
                commonLoginActivity.progressLayout.setVisibility(View.GONE);
                Intent intent = new Intent(commonLoginActivity, MessageScreenActivity.class);
                intent.putExtra("type", "main");
                // TextUtils.isEmpty covers both null and "", so no productId extra is added in
                // either case.
                if (!TextUtils.isEmpty(commonLoginActivity.productId)) {
                    intent.putExtra("productId", commonLoginActivity.productId);
                }
                commonLoginActivity.startActivity(intent);
                commonLoginActivity.finish();
            }
        } else {
            // The failure path opens the same main message screen but never forwards productId.
            commonLoginActivity.progressLayout.setVisibility(View.GONE);
            Intent mainIntent = new Intent(commonLoginActivity, MessageScreenActivity.class);
            mainIntent.putExtra("type", "main");
            commonLoginActivity.startActivity(mainIntent);
            commonLoginActivity.finish();
        }
    }
}
