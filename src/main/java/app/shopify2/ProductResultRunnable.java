package app.shopify2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import analytics.ProductsCallback;
import analytics.ShopUtils;
import app.shopify.ApiModels;
import io.realm.RealmList;
import model.ItemResult;

/**
 * Handles one saved page of a category's (filtered) products on the main thread: the
 * collection counterpart of ProductListLoadTask. It adds the page to the list gathered so far,
 * then either asks searchByFilters for the next page of the same category, with the same sort and
 * filters, or reports everything gathered to the callback.
 */
public final class ProductResultRunnable implements Runnable {
    public final boolean success;
    public final Object[] results;
    public final RealmList items;
    public final ApiModels.ProductsResult collection;
    public final Activity activity;
    public final String categoryId;
    public final ProductsCallback callback;
    public final ItemResult sort;
    public final ArrayList filters;

    public ProductResultRunnable(boolean success, Object[] results, RealmList items, ApiModels.ProductsResult collection,
                                 Activity activity, String categoryId, ProductsCallback callback, ItemResult sort,
                                 ArrayList filters) {
        this.success = success;
        this.results = results;
        this.items = items;
        this.collection = collection;
        this.activity = activity;
        this.categoryId = categoryId;
        this.callback = callback;
        this.sort = sort;
        this.filters = filters;
    }

    @Override
    public void run() {
        ApiModels.ProductConnection products = collection.getProducts();
        boolean hasNextPage = products.getPageInfo().hasNextPage();
        if (!success) {
            // A failed save reports an empty list with no cursor; earlier pages are dropped.
            callback.onProductsLoaded(new RealmList<>(), null, 0, hasNextPage, products.getFilters(), 0);
            return;
        }
        RealmList page = results != null && results.length > 0 ? (RealmList) results[0] : null;
        if (page != null) {
            items.addAll(page);
        }
        List<ApiModels.ProductEdge> edges = products.getEdges();
        String cursor = edges.isEmpty() ? null : edges.get(edges.size() - 1).getCursor();
        // Pages are gathered until the page size is reached or the collection has no more.
        if (items.size() < ShopUtils.getCheckoutItemCount() && hasNextPage) {
            AppInitializer.searchByFilters(activity, cursor, categoryId, callback, sort, items, filters);
        } else {
            callback.onProductsLoaded(items, cursor, items.size(), hasNextPage, products.getFilters(), 0);
        }
    }
}
