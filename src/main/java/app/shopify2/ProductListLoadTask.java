/*
 * Runs one step of a paged product listing that continues through AppInitializer.searchProducts.
 * Each run adds the page's items to the shared RealmList. It then reports the full list, or
 * requests the next page from the cursor of the last element of products, passing the same list
 * along.
 */
package app.shopify2;

import android.app.Activity;

import model.ItemResult;
import app.shopify.ApiModels;
import analytics.ProductsCallback;
import analytics.ShopUtils;

import io.realm.RealmList;

import java.util.List;

public final class ProductListLoadTask implements Runnable {
    public final boolean success;
    public final Object[] results;
    public final RealmList items;
    public final ApiModels.ProductConnection response;
    public final Activity activity;
    public final List products;
    public final ItemResult filter;
    public final ProductsCallback listener;

    @Override
    public final void run() {
        boolean isSuccess = this.success;
        Object[] resultArray = this.results;
        RealmList itemList = this.items;
        ApiModels.ProductConnection connection = this.response;
        Activity activity = this.activity;
        List list = this.products;
        ItemResult filter = this.filter;
        ProductsCallback listener = this.listener;
        if (isSuccess) {
            // A null page result adds nothing; the stop check below still runs.
            RealmList loadedItems = (RealmList) resultArray[0];
            if (loadedItems != null) {
                itemList.addAll(loadedItems);
            }
            // Loading stops once the collected count reaches ShopUtils.getCheckoutItemCount() or
            // there is no next page. The cursor is read from the last edge in products rather than
            // from connection, and the next request resumes after it.
            if (itemList.size() >= ShopUtils.getCheckoutItemCount() || !connection.getPageInfo().getHasNextPage()) {
                listener.onProductsLoaded(itemList, ((ApiModels.ProductEdge) list.get(list.size() - 1)).getCursor(), itemList.size(), connection.getPageInfo().getHasNextPage(), connection.getFilters(), 0);
            } else {
                AppInitializer.searchProducts(activity, ((ApiModels.ProductEdge) list.get(list.size() - 1)).getCursor(), filter, listener, itemList);
            }
        } else {
            // On failure the listener receives an empty list, a null cursor, null filters and a
            // count of 0.
            listener.onProductsLoaded(new RealmList<>(), null, 0, connection.getPageInfo().getHasNextPage(), null, 0);
        }
    }

    public ProductListLoadTask(boolean isSuccess, Object[] resultArray, RealmList itemList, ApiModels.ProductConnection connection, Activity activity, List list, ItemResult filter, ProductsCallback listener) {
        this.success = isSuccess;
        this.results = resultArray;
        this.items = itemList;
        this.response = connection;
        this.activity = activity;
        this.products = list;
        this.filter = filter;
        this.listener = listener;
    }
}
