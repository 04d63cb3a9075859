package dialogs;

import android.content.Intent;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.CartWebViewClient;
import analytics.ShopUtils;
import app.shopify2.ResultCallback2;

/**
 * The follow-up action of a dialog button, one class for several dialogs: the kind picks the
 * action and the type that target is cast to. Kind 5: the OK of the shipping step's error alert
 * lets the user try again (continue works, the loading overlay hides). Kind 6: a search whose
 * request failed is reported to its callback as failed. The order-success dialog of the cart
 * checkout (kind 7) leaves the checkout screen for the main menu screen.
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
            case 5: {
                ((CommonShippingFragment) target).hideProgress();
                return;
            }
            case 6:
                ((ResultCallback2) target).onResult(false);
                return;
            case 7: {
                CartWebViewClient client = (CartWebViewClient) target;
                // The checkout screen finishes before the menu screen starts; "from" tells the
                // menu screen that an order was placed ("review" in review mode).
                client.activity.finish();
                Intent intent = new Intent(client.activity, ShopUtils.getActivityClass(ShopUtils.getMenuType(), true));
                intent.putExtra("from", BelritoApplication.instance.reviewMode.booleanValue() ? "review" : "order");
                client.activity.startActivity(intent);
                return;
            }
            default:
                // No caller builds another kind.
                return;
        }
    }
}
