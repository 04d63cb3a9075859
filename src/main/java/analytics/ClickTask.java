/*
 * Runs one of two deferred actions, chosen by mode. Mode 0 runs a wrapped runnable, or does
 * nothing when it is null. Any other mode completes a checkout for a CartWebViewClient: it clears
 * the stored checkout id and the cart, shows the order-success dialog, and then marks the client
 * done.
 */
package analytics;

import com.belrito.BelritoApplication;

import java.util.Objects;

import dialogs.DialogClickListener;

public final class ClickTask implements Runnable {
    public final int mode;
    public final Object target;

    public ClickTask(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        CartWebViewClient cartWebViewClient;
        switch (this.mode) {
            case 0:
                Runnable runnable = (Runnable) this.target;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            default:
                cartWebViewClient = (CartWebViewClient) this.target;
                int i = CartWebViewClient.MODE_DEFAULT;
                Objects.requireNonNull(cartWebViewClient);
                // The order matters. The checkout id and cart are cleared before the dialog is
                // shown, and checkoutDone is set last, so later page loads stop fetching the
                // checkout.
                ShopUtils.setCheckoutId(null);
                BelritoApplication.instance.clearCart();
                new DialogHelper(cartWebViewClient.activity).showOrderSuccessDialog(new DialogClickListener(cartWebViewClient, 7));
                cartWebViewClient.checkoutDone = true;
                return;
        }
    }
}
