/*
 * Runs one of three deferred UI actions chosen by kind, casting target and payload to the types
 * that kind expects. Kind 0 sets a review fragment's shipping address, then reloads checkout or
 * shows the review. Kind 1 applies a config DTO to a ConfigApiCallback's owner. Any other kind
 * prepares an item list and reports it to a ResultCallback2.
 */
package app.listeners;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonReviewFragment;

import io.swagger.client.model.InitialDataConfigDto;

import java.util.List;

import analytics.SessionManager;
import app.belrito.query.UiCallback;
import app.shopify.ApiModels;
import app.shopify2.ConfigApiCallback;
import app.shopify2.ResultCallback2;
import app.shopify2.ShopifyApi;

public final class DeferredUiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DeferredUiTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                CommonReviewFragment fragment = (CommonReviewFragment) target;
                Object[] args = (Object[]) payload;
                ApiModels.AddressItem addr;
                // A null or empty argument array falls back to the application-wide shipping
                // address.
                if (args != null && args.length > 0) {
                    addr = (ApiModels.AddressItem) args[0];
                } else {
                    addr = BelritoApplication.instance.shippingAddress;
                }
                fragment.setShippingAddress(addr);
                if (fragment.shouldReloadCheckout()) {
                    ShopifyApi.queryWithTimeout(fragment.getContext(), new UiCallback(fragment, 1));
                } else {
                    fragment.showReview();
                }
                return;
            }
            case 1: {
                ConfigApiCallback callback = (ConfigApiCallback) target;
                InitialDataConfigDto dto = (InitialDataConfigDto) payload;
                callback.owner.applyConfig(dto);
                return;
            }
            default: {
                List items = (List) target;
                ResultCallback2 cb = (ResultCallback2) payload;
                SessionManager.prepareItems(items);
                // The list is passed as the single result argument with success true, after
                // SessionManager.prepareItems has processed it.
                cb.onResult(true, items);
                return;
            }
        }
    }
}
