package app.support;

import app.shopify.ApiModels;
import app.shopify2.ProductFieldsQuery;

/**
 * Node selections of the Storefront lists the app reads by id. PRODUCTS selects a product with the
 * fields the product lists show.
 */
public final class ListOptions {
    public static final ApiModels.NodeQueryDefinition PRODUCTS = node -> node.onProduct(new ProductFieldsQuery());

    /** A collection with the fields a stored category keeps (ProductMapper.toCategory). */
    public static final ApiModels.NodeQueryDefinition COLLECTIONS = node -> {
        node.startInlineFragment("Collection");
        node.field("id").field("handle").field("title").field("image");
        node.builder.append("{url}");
        node.builder.append('}');
    };

    /**
     * The preload by ids (ShopifyApi.fetchProductsInBatches): products, or the collections that
     * start-up and the showcase's category items name.
     */
    public static final ApiModels.NodeQueryDefinition PRODUCTS_OR_COLLECTIONS = node -> {
        PRODUCTS.define(node);
        COLLECTIONS.define(node);
    };

    private ListOptions() {
    }
}
