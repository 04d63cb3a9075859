/*
 * Kotlin Function1 that reacts to a ShopifyResponse by refreshing the ShopWebViewClient's cart.
 * For a SuccessResponse, purchase tracking also runs first when the state's isSuccessful is false
 * and its store has a basket. In that case the basket's "order" item is passed to
 * EventTracker.trackPurchase. It returns Unit.INSTANCE in every case.
 */
package analytics;

import java.util.Objects;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OrderEventHandler implements Function1 {
    public final ShopWebViewClient callback;

    public OrderEventHandler(ShopWebViewClient cb) {
        this.callback = cb;
    }

    @Override
    public final Object invoke(Object object) {
        ShopWebViewClient webViewClient = this.callback;
        ShopifyResponse response = (ShopifyResponse) object;
        Objects.requireNonNull(webViewClient);
        if (response instanceof ShopifyResponse.SuccessResponse) {
            ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response;
            ApiModels.Order order;
            if (!success.state.isSuccessful) {
                if(success.state.store != null) {
                    // The store must be an ApiModels.ProductCollection, or the cast throws
                    // ClassCastException.
                    ApiModels.ProductCollection collection = (ApiModels.ProductCollection) success.state.store;
                    if (collection.getBasket() != null) {
                        order = (ApiModels.Order) ((ApiModels.Basket) collection.getBasket()).getItem("order");
                        EventTracker.getInstance().trackPurchase(order);
                    }
                }
            }
            // Both branches refresh the cart, so every response leads to a refresh.
            webViewClient.refreshCart();
        } else {
            webViewClient.refreshCart();
        }
        return Unit.INSTANCE;
    }
}
