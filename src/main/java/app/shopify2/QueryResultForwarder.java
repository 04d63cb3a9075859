package app.shopify2;

import app.shopify.ApiModels;

/** Answer of ShopifyApi.updateCheckoutField: reports the metaobject read (null when none). */
public final class QueryResultForwarder extends StorefrontReadForwarder {
    public QueryResultForwarder(ResultCallback3 listener) {
        super(null, listener, "getMetaobject");
    }

    @Override
    Object read(ApiModels.ProductCollection root) {
        return root.get("metaobject");
    }
}
