package app.shopify2;

import android.text.TextUtils;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Answer of ShopifyApi.fetchProductById (is the checkout complete?): reports true once the checkout
 * has an order status URL, else false. ShopifyApi names it CheckoutStatusHandler (kind 0), which
 * waits for AppInitializer (its recommendations kind uses it).
 */
public final class CheckoutCompleteCallback implements Function1 {
    public final ApiModels.QueryBuilder query;
    public final ResultCallback3 callback;

    public CheckoutCompleteCallback(ApiModels.QueryBuilder query, ResultCallback3 callback, int kind) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object result) {
        ShopifyResponse response = (ShopifyResponse) result;
        ApiModels.Response node = response instanceof ShopifyResponse.SuccessResponse
                && !((ShopifyResponse.SuccessResponse) response).response.hasErrors
                && ((ShopifyResponse.SuccessResponse) response).response.data != null
                ? ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) response).response.data).getNode()
                : null;
        if (node == null) {
            ErrorLogger.log(query, response, "Shopify", "isCheckoutComplete", null);
            callback.onResult(false);
        } else {
            callback.onResult(!TextUtils.isEmpty((String) node.get("orderStatusUrl")));
        }
        return Unit.INSTANCE;
    }
}
