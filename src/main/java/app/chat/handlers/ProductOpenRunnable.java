/*
 * Finishes a product lookup that was started from a chat message. It always dismisses the loading
 * dialog first. It then either opens the product detail screen, whose class comes from
 * ShopUtils.getActivityClass("productDetail", true), or shows an info dialog saying there is no
 * product.
 */
package app.chat.handlers;

import android.app.AlertDialog;
import android.content.Intent;

import com.belrito.base.activity.chat.ChatScreen;
import com.belrito.base.activity.chat.ProductCheckCallback;

import analytics.DialogHelper;
import analytics.ShopUtils;

import com.belrito.R;

public final class ProductOpenRunnable implements Runnable {
    public final ProductCheckCallback callbackHolder;
    public final AlertDialog dialog;
    /**
     * Chooses between opening the product detail screen and showing the no-product message.
     */
    public final boolean showProduct;
    public final String productId;

    public ProductOpenRunnable(ProductCheckCallback callbackHolder, AlertDialog dialog,
                               boolean showProduct, String productId) {
        this.callbackHolder = callbackHolder;
        this.dialog = dialog;
        this.showProduct = showProduct;
        this.productId = productId;
    }

    @Override
    public final void run() {
        // Dismissing the dialog before either branch keeps the loading dialog from staying over
        // the new screen or the info dialog.
        dialog.dismiss();
        if (showProduct) {
            Class productActivity = ShopUtils.getActivityClass("productDetail", true);
            Intent intent = new Intent(callbackHolder.adapter.context, productActivity);
            // The id is sent both on its own and as a one-element list; for example, id "abc"
            // gives productId "abc" and productIdList ["abc"].
            String[] productIds = {productId};
            intent.putExtra("productId", productId);
            intent.putExtra("productIdList", productIds);
            callbackHolder.adapter.this$0.startActivity(intent);
        } else {
            ChatScreen.MessageAdapter adapter = callbackHolder.adapter;
            new DialogHelper(adapter.context)
                    .showInfo(adapter.this$0.getString(R.string.chat_application_alert_message_no_product),
                    callbackHolder.adapter.this$0.getString(R.string.button_title_ok), null, false);
        }
    }
}
