package dialogs;

import android.content.Intent;

import com.belrito.BelritoApplication;

import analytics.CartWebViewClient;
import analytics.ShopUtils;

/**
 * The follow-up action of a dialog button, one class for several dialogs: the kind picks the
 * action and the type that target is cast to. The order-success dialog of the cart checkout
 * (kind 7) leaves the checkout screen for the main menu screen.
 */
public final class DialogClickListener implements Runnable {
    public final Object target;
    public final int kind;

    public DialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                CartWebViewClient client = (CartWebViewClient) target;
                // The checkout screen finishes before the menu screen starts; "from" tells the
                // menu screen that an order was placed ("review" in review mode).
                client.activity.finish();
                Intent intent = new Intent(client.activity, ShopUtils.getActivityClass(ShopUtils.getMenuType(), true));
                intent.putExtra("from", BelritoApplication.instance.reviewMode.booleanValue() ? "review" : "order");
                client.activity.startActivity(intent);
                return;
            }
        }
    }
}
