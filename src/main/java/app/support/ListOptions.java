package app.support;

import app.shopify.ApiModels;
import app.shopify2.ProductFieldsQuery;

/**
 * Node selections of the Storefront lists the app reads by id. PRODUCTS selects a product with the
 * fields the product lists show.
 */
public final class ListOptions {
    public static final ApiModels.NodeQueryDefinition PRODUCTS = node -> node.onProduct(new ProductFieldsQuery());

    private ListOptions() {
    }
}
