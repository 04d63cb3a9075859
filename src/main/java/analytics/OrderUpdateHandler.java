package analytics;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * handleCartExit runs on every path. A purchase is tracked first only for a b_3 response whose a.a
 * is false and whose payload has a non-null q().
 */
public final class OrderUpdateHandler implements Function1 {
    public final CartWebViewClient callback;

    @Override
    public final Object invoke(Object obj) {
        CartWebViewClient callback = this.callback;
        ShopifyResponse response = (ShopifyResponse) obj;
        Objects.requireNonNull(callback);
        if (response instanceof ShopifyResponse.SuccessResponse) {
            ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response;
            if (!success.response.hasErrors &&
                    success.response.data != null &&
                    ((ApiModels.ProductCollection)
                            success.response.data).getNode() != null) {
                ApiModels.Order order =
                        (ApiModels.Order) ((ApiModels.Basket)
                                ((ApiModels.ProductCollection)
                                        success.response.data).getNode()).get("order");

                EventTracker.getInstance().trackPurchase(order);

                callback.handleCartExit();

                return Unit.a;
            }
        }
        callback.handleCartExit();

        return Unit.a;
    }


    public OrderUpdateHandler(CartWebViewClient callback) {
        this.callback = callback;
    }
}
