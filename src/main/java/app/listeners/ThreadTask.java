/*
 * Two-mode runnable. Mode 0 opens a no-internet dialog for a shipping fragment and gives it a task
 * runnable in mode 3. Any other mode handles a finished checkout for a web-view client: it clears
 * the stored checkout id, resets the application's checkout, shows an order-success dialog with a
 * navigation runnable in mode 4, and sets cartAdded.
 */
package app.listeners;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.DialogHelper;
import analytics.ShopUtils;
import analytics.ShopWebViewClient;

import app.callbacks.NavigationRunnable;

import app.tasks.TaskRunnable;

public final class ThreadTask implements Runnable {
    public final int type;
    public final Object target;

    public ThreadTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.target;
                new DialogHelper(commonShippingFragment.getContextActivity()).showNoInternetDialog(new TaskRunnable(commonShippingFragment, 3), true, null);
                return;
            default:
                ShopWebViewClient shopWebViewClient = (ShopWebViewClient) this.target;
                // The checkout id and the application checkout are both reset before the success
                // dialog is built.
                ShopUtils.setCheckoutId(null);
                BelritoApplication.instance.resetCheckout();
                new DialogHelper(shopWebViewClient.activity).showOrderSuccessDialog(new NavigationRunnable(shopWebViewClient, 4));
                // cartAdded is set only after the dialog has been created.
                shopWebViewClient.cartAdded = true;
                return;
        }
    }
}
