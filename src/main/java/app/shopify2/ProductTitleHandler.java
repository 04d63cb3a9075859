/*
 * Extracts a product's id and title from a product query response and reports them through a
 * ResultCallback3. A success response with data and a product yields onResult(true, id string,
 * title). An error response, missing data or a missing product yields onResult(false).
 */
package app.shopify2;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProductTitleHandler implements Function1 {
    public final ResultCallback3 callback;

    public ProductTitleHandler(ResultCallback3 callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object response) {
        ResultCallback3 callback = this.callback;
        ShopifyResponse response_obj = (ShopifyResponse) response;
        if (response_obj instanceof ShopifyResponse.SuccessResponse) {
            ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response_obj;
            if (!(success.response.data == null
                    || ((ApiModels.ProductCollection) success.response.data).getProduct() == null)) {
                ApiModels.ProductItem product =
                    ((ApiModels.ProductCollection) success.response.data).getProduct();
                // The title is read through the generic field getter and cast to String, while the
                // id is converted to text with toString.
                callback.onResult(
                    true, product.getId().toString(), (String) product.get("title")
                );
            }
            else {
                callback.onResult(false);
            }
        } else callback.onResult(false);
        return Unit.INSTANCE;
    }
}
