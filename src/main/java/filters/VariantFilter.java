package filters;

import app.shopify.ApiModels;

/** The selection of ShopifyApi.fetchVariantsByIds: each node read as a product variant. */
public final class VariantFilter {
    public static final ApiModels.NodeQueryDefinition NODES = node -> {
        node.startInlineFragment("ProductVariant");
        node.builder.append("id,title,sku,availableForSale,quantityAvailable,price{amount,currencyCode},"
                + "compareAtPrice{amount,currencyCode},image{url},selectedOptions{name,value},product{id,title,handle}}");
    };

    private VariantFilter() {
    }
}
