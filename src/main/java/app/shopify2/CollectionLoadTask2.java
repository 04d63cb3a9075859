/*
 * Runs one step of a paged product search that collects results across pages. Each run appends the
 * page's items to a shared RealmList. It then either reports the whole list to the
 * ProductsCallback or asks AppInitializer.searchByFilters for the next page from the last edge's
 * cursor. The same list is passed along, so the next step keeps adding to it.
 */
package app.shopify2;

import android.app.Activity;

import model.ItemResult;
import app.shopify.ApiModels;
import analytics.ProductsCallback;
import analytics.ShopUtils;

import io.realm.RealmList;

import java.util.ArrayList;

public final class CollectionLoadTask2 implements Runnable {
    public final boolean success;
    public final Object[] results;
    public final RealmList items;
    public final ApiModels.ProductsResult response;
    public final Activity activity;
    public final String query;
    public final ProductsCallback listener;
    public final ItemResult filter;
    public final ArrayList collections;

    @Override
    public final void run() {
        boolean isSuccess = this.success;
        Object[] resultArray = this.results;
        RealmList itemList = this.items;
        ApiModels.ProductsResult productsResult = this.response;
        Activity activity = this.activity;
        String query = this.query;
        ProductsCallback listener = this.listener;
        ItemResult filter = this.filter;
        ArrayList collectionList = this.collections;
        if (isSuccess) {
            // results[0] holds the items converted from this page; a null entry adds nothing, but
            // the paging decision still runs.
            RealmList loadedItems = (RealmList) resultArray[0];
            if (loadedItems != null) {
                itemList.addAll(loadedItems);
            }
            // Loading stops when the server reports no next page or the collected count reaches
            // ShopUtils.getCheckoutItemCount(). For example, with a limit of 40 and pages of 25,
            // it stops after the second page at 50 items.
            if (!productsResult.getProducts().getPageInfo().getHasNextPage() || itemList.size() >= ShopUtils.getCheckoutItemCount()) {
                listener.onProductsLoaded(itemList, ((ApiModels.ProductEdge) productsResult.getProducts().getEdges().get(productsResult.getProducts().getEdges().size() - 1)).getCursor(), itemList.size(), productsResult.getProducts().getPageInfo().getHasNextPage(), productsResult.getProducts().getFilters(), 0);
            } else {
                AppInitializer.searchByFilters(activity, ((ApiModels.ProductEdge) productsResult.getProducts().getEdges().get(productsResult.getProducts().getEdges().size() - 1)).getCursor(), query, listener, filter, itemList, collectionList);
            }
        } else {
            // On failure the listener gets an empty list, a null cursor, a count of 0 and null
            // filters, though hasNextPage still comes from the response.
            listener.onProductsLoaded(new RealmList<>(), null, 0, productsResult.getProducts().getPageInfo().getHasNextPage(), null, 0);
        }
    }

    public CollectionLoadTask2(boolean isSuccess, Object[] resultArray, RealmList itemList, ApiModels.ProductsResult productsResult, Activity activity, String query, ProductsCallback listener, ItemResult filter, ArrayList collectionList) {
        this.success = isSuccess;
        this.results = resultArray;
        this.items = itemList;
        this.response = productsResult;
        this.activity = activity;
        this.query = query;
        this.listener = listener;
        this.filter = filter;
        this.collections = collectionList;
    }
}
