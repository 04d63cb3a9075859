package app.shopify2;

import app.shopify.ApiModels;

/** Answer of ShopifyApi.fetchVariantsByIds: reports the list of nodes (variants) the ids found. */
public final class NodesResultHandler extends StorefrontReadForwarder {
    public NodesResultHandler(ResultCallback3 listener, ApiModels.QueryBuilder query, int kind) {
        super(query, listener, "getVariantsByIds");
    }

    @Override
    Object read(ApiModels.ProductCollection root) {
        return root.getNodes();
    }
}
