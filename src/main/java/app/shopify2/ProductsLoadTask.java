/*
 * Runs one step of paged product loading after a search response. With a cursor, the page in
 * pageHolder[0] is added to productList. While fewer products than
 * ShopUtils.getCheckoutItemCount() are collected and the connection reports a next page, it calls
 * AppInitializer.searchByTags for the page after the last edge's cursor, passing the same
 * productList and callback. Otherwise it reports the list, last cursor, count, next-page flag, the
 * search's productFilters and the total count to productCallback. Without a cursor it reports an
 * empty list.
 */
package app.shopify2;

import app.shopify.ApiModels;

import app.shopify.ShopifyResponse;

import android.app.Activity;

import java.util.List;

import analytics.ProductsCallback;
import analytics.ShopUtils;
import model.ItemResult;

public final class ProductsLoadTask implements Runnable {
    public final boolean hasCursor;
    /**
     * Single-slot holder whose slot 0 holds the RealmList for the page just loaded, or null.
     */
    public final Object[] pageHolder;
    public final io.realm.RealmList productList;
    public final ApiModels.ProductConnection client;
    public final Activity activity;
    public final String shopName;
    public final String token;
    public final List nodes;
    public final List edges;
    public final ItemResult filter;
    public final ProductsCallback productCallback;
    public final ShopifyResponse result;

public ProductsLoadTask(final boolean hasCursor, final Object[] pageHolder, final io.realm.RealmList productList,
                        final ApiModels.ProductConnection client, final Activity activity, final String shopName,
                        final String token, final List nodes, final List edges, final ItemResult filter,
                        final ProductsCallback productCallback, final ShopifyResponse result) {
    this.hasCursor=hasCursor;
    this.pageHolder=pageHolder;
    this.productList=productList;
    this.client=client;
    this.activity=activity;
    this.shopName=shopName;
    this.token=token;
    this.nodes=nodes;
    this.edges=edges;
    this.filter=filter;
    this.productCallback=productCallback;
    this.result=result;
}

@Override
public final void run() {
    if (this.hasCursor) {
        // A null page adds nothing, but the size check below still runs.
        io.realm.RealmList page = (io.realm.RealmList) pageHolder[0];
        if (page != null) {
            productList.addAll(page);
        }

        // keep loading pages until enough products are collected or no page is left
        if (productList.size() < ShopUtils.getCheckoutItemCount() && client.getPageInfo().getHasNextPage()) {
            // Example: with a target of 20, 12 collected and hasNextPage true, this branch
            // requests another page; at 20 or more, or with no next page, the else branch reports.
            // edges must not be empty, since its last element gives the cursor.
            AppInitializer.searchByTags(activity, shopName, token, nodes, (String) ((ApiModels.ProductEdge) edges.get(edges.size() - 1)).get("cursor"), filter, productCallback, productList, null);
        } else {
            // result must be a SuccessResponse whose data is an ApiModels.ProductCollection, or
            // the casts throw.
            productCallback.onProductsLoaded(this.productList, (String) ((ApiModels.ProductEdge) edges.get(edges.size() - 1)).get("cursor"), this.productList.size(), client.getPageInfo().getHasNextPage(), (List) ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) result).response.data).getSearch().get("productFilters"), client.getTotalCount());
        }
    } else {
        // Without a cursor an empty list, a null cursor and a count of 0 are reported, but the
        // connection's next-page flag and total count are still passed on.
        productCallback.onProductsLoaded(new io.realm.RealmList<>(), null, 0, client.getPageInfo().getHasNextPage(), null, client.getTotalCount());
    }
}
}
