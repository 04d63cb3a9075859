package handlers;

import app.shopify.ApiModels;
import app.shopify2.ProductFieldsQuery;

/** The selection of ShopifyApi.fetchByKey's product: the fields the product lists show. */
public final class KeyFragment {
    public static final ApiModels.ProductFields FIELDS = new ProductFieldsQuery();

    private KeyFragment() {
    }
}
