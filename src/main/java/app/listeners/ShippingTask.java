/*
 * Small three-way dispatcher selected by type. Mode 0 shows a message on a shipping fragment. Mode
 * 1 passes a success response's payload to a result callback. Any other value saves a page item
 * through the session manager and then reports it as a successful result.
 */
package app.listeners;

import com.belrito.base.fragment.CommonShippingFragment;

import app.shopify.ShopifyResponse;
import app.shopify2.ResultCallback2;

import analytics.SessionManager;

import model.PageItem;

public final class ShippingTask implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public ShippingTask(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.first;
                String message = (String) this.second;
                commonShippingFragment.showMessage(message);
                return;
            // Mode 1 requires second to be a success response; any other response type fails the
            // cast.
            case 1:
                ((ResultCallback2) this.first).onResult(true, ((ShopifyResponse.SuccessResponse) ((ShopifyResponse) this.second)).response);
                return;
            default:
                // In the default mode, first is the page and second is the callback, the reverse
                // of mode 1.
                PageItem pageItem = (PageItem) this.first;
                ResultCallback2 resultCallback2 = (ResultCallback2) this.second;
                // The page is saved before the callback is told of success.
                SessionManager.savePage(pageItem);
                resultCallback2.onResult(true, pageItem);
                return;
        }
    }
}
