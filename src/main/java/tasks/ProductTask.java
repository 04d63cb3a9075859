package tasks;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import app.shopify2.ErrorLogger;
import app.shopify2.ResultCallback3;

/**
 * Hands a Storefront read's answer to its callback on the main thread (ProductDispatcher kind 0):
 * the answer's data when the read succeeded, else a logged failure.
 */
public final class ProductTask implements Runnable {
    public final ShopifyResponse response;
    public final ResultCallback3 callback;
    public final ApiModels.QueryBuilder query;
    public final int kind;

    public ProductTask(ShopifyResponse response, ResultCallback3 callback, ApiModels.QueryBuilder query, int kind) {
        this.response = response;
        this.callback = callback;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (response instanceof ShopifyResponse.SuccessResponse
                && !((ShopifyResponse.SuccessResponse) response).response.hasErrors) {
            callback.onResult(true, ((ShopifyResponse.SuccessResponse) response).response.data);
        } else {
            ErrorLogger.log(query, response, "Shopify", "getProducts", null);
            callback.onResult(false);
        }
    }
}
