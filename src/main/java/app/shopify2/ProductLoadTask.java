/*
 * Processes one products query response as a Runnable. It builds a fresh list seeded with any
 * previously loaded products, maps the page's product edges to ProductItem objects and hands them
 * to SessionManager.loadProducts. The ProductListResultCallback it creates carries the seeded
 * list, the connection, the edges, the activity, the item result and the caller's callback, so
 * combining pages and reporting happen there.
 */
package app.shopify2;

import android.app.Activity;

import java.util.List;

import analytics.ProductMapper;
import analytics.ProductsCallback;
import analytics.SessionManager;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import io.realm.RealmList;
import model.ItemResult;
import model.ProductItem;

public final class ProductLoadTask implements Runnable {
    public final RealmList previousProducts;
    public final ShopifyResponse response;
    public final Activity activity;
    public final ItemResult itemResult;
    public final ProductsCallback callback;

    public ProductLoadTask(final RealmList previousProducts, final ShopifyResponse response, final Activity activity, final ItemResult itemResult, final ProductsCallback callback) {
        this.previousProducts = previousProducts;
        this.response = response;
        this.activity = activity;
        this.itemResult = itemResult;
        this.callback = callback;
    }

    @Override
    public void run() {
        final RealmList previousProducts = this.previousProducts;
        final ShopifyResponse response = this.response;
        final Activity activity = this.activity;
        final ItemResult itemResult = this.itemResult;
        final ProductsCallback callback = this.callback;
        final RealmList products = new RealmList<>();

        // A null previous list simply leaves the result empty to start.
        if (previousProducts != null) {
            products.addAll(previousProducts);
        }

        // The response must be a SuccessResponse whose data holds a products connection; any other
        // shape throws here.
        final ApiModels.ProductConnection connection = (ApiModels.ProductConnection) ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) response).state.data).get("products");
        final List<ApiModels.ProductEdge> edges = connection.getEdges();
        if (edges.size() > 0) {
            RealmList<ProductItem> productItems = ProductMapper.toProductItems(edges);
            io.realm.Realm.getDefaultInstance().close();

            SessionManager.loadProducts(productItems, new ProductListResultCallback(products, connection, activity, edges, itemResult, callback));
        } else {
            // An empty page reports an empty list, zero counts and the server's hasNextPage flag,
            // and leaves out the previous products.
            callback.onProductsLoaded(new RealmList<>(), null, 0, connection.getPageInfo().hasNextPage(), null, 0);
        }
    }
}
