/*
 * Single-method result type for a product load: nullable items, shopifyBk and total, plus hasMore,
 * the filter attributes and the page number.
 */
package analytics;

import androidx.annotation.Nullable;

import java.util.List;

import app.shopify.ApiModels;
import model.ProductItem;

public interface ProductsCallback {
    void onProductsLoaded(
            @Nullable List<ProductItem> items,
            @Nullable String shopifyBk,
            @Nullable Integer total,
            Boolean hasMore,
            List<ApiModels.Filter> attrs,
            int page
    );
}
