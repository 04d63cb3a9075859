package sorting;

import com.belrito.BelritoApplication;

import app.shopify.ApiModels;

/**
 * The shipping-rates read of the shipping step (ShopifyApi.createCheckoutQuery):
 * {@code node(id: <current checkout>) { ... on Checkout { availableShippingRates { ready,
 * shippingRates { handle, title, price } } } }}. ShopifyApi polls it until {@code ready}.
 */
public enum SortOrder implements ApiModels.QueryBuilderSpec {
    DEFAULT;

    @Override
    public void define(ApiModels.QueryBuilder query) {
        query.node(BelritoApplication.instance.checkout.getId(), node -> {
            node.startInlineFragment("Checkout");
            node.builder.append("id,availableShippingRates{ready,shippingRates{handle,title,price{amount,currencyCode}}}}");
        });
    }
}
