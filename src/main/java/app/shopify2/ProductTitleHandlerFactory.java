package app.shopify2;

import app.shopify.ApiModels;

import com.shopify.graphql.support.ID;

/**
 * The is-checkout-complete read of ShopifyApi.fetchProductById:
 * {@code node(id:"<checkout>"){__typename,... on Checkout{id,orderStatusUrl,ready}}}; the checkout is
 * complete once orderStatusUrl is set (CheckoutStatusHandler). Kind 0 is the only kind ShopifyApi
 * builds. (ShowcaseCallback kind 0 writes the same read; it waits for CommonShowcaseUrlActivity.)
 */
public final class ProductTitleHandlerFactory implements ApiModels.QueryBuilderSpec {
    public final ID checkoutId;
    public final int kind;

    public ProductTitleHandlerFactory(ID checkoutId, int kind) {
        this.checkoutId = checkoutId;
        this.kind = kind;
    }

    @Override
    public void define(ApiModels.QueryBuilder query) {
        query.node(checkoutId, node -> {
            node.startInlineFragment("Checkout");
            node.builder.append("id,orderStatusUrl,ready}");
        });
    }
}
