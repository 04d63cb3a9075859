/*
 * One click listener that performs one of three unrelated actions chosen by mode, with target and
 * extra cast to different types in each mode. Mode 0 shows a loading dialog and loads the chat
 * message's product, handing the dialog and id to ProductCheckCallback. Mode 1 dismisses a
 * DialogHelper's dialog and runs the given Runnable 500 ms later. Every other mode opens product
 * detail for one ProductItem3.
 */
package app.chat.handlers;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import com.belrito.base.activity.chat.ChatScreen;
import com.belrito.base.activity.chat.ProductCheckCallback;

import model.ChatMessage;
import model.ProductItem3;

import app.shopify2.AppInitializer;

import com.shopify.graphql.support.ID;

import analytics.DialogHelper;
import analytics.ShopUtils;
import analytics.ShowcaseBinder;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick, so the caller must pair it with target and extra of the
     * matching types, or the casts throw ClassCastException.
     */
    public final int mode;
    public final Object target;
    public final Object extra;

    public MultiActionClickListener(Object target, Object extra, int mode) {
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
                String productId = message.productId;
                AlertDialog dialog = ShopUtils.createLoadingDialog(adapter.context);
                dialog.show();
                // The loading dialog is left open here and is passed along, so closing it depends
                // on ProductCheckCallback's path.
                AppInitializer.loadProductByHandle(new ID(productId), new ProductCheckCallback(adapter, dialog, productId));
                break;
            }
            case 1: {
                DialogHelper dialogHelper = (DialogHelper) target;
                Runnable action = (Runnable) extra;
                dialogHelper.dialogBuilder.dialog.dismiss();
                // new Handler() binds to the looper of the calling thread, which is the main
                // thread for a click, so action runs on the UI thread after the dialog is gone.
                new Handler().postDelayed(action, 500L);
                break;
            }
            default: {
                ShowcaseBinder binder = (ShowcaseBinder) target;
                ProductItem3 product = (ProductItem3) extra;
                // A one-element id array is passed, so the detail screen receives only this
                // product.
                binder.openProductDetail(new String[]{product.getProductId()});
                break;
            }
        }
    }
}
