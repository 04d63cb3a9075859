package app.shopify2;

import app.shopify.ApiModels;

/** Answer of ShopifyApi.fetchByKey: reports the product found by its handle (null when none). */
public final class KeyLookupCallback extends StorefrontReadForwarder {
    public KeyLookupCallback(ApiModels.QueryBuilder query, ResultCallback3 listener) {
        super(query, listener, "getProductByKey");
    }

    @Override
    Object read(ApiModels.ProductCollection root) {
        return root.get("productByHandle");
    }
}
