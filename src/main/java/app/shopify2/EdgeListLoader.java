/*
 * Turns a search response into saved products and hands the page on. It copies the given cart list
 * into a new RealmList and maps each edge whose node is a product through ProductMapper. The
 * mapped list goes to SessionManager.saveProducts together with a ResultDispatcher that carries
 * all the captured state. When the search has no edges, the products callback is called at once
 * with an empty list, null, 0, the next-page flag, the product filters and the total count.
 */
package app.shopify2;

import android.app.Activity;

import io.realm.RealmList;
import model.ItemResult;
import io.realm.Realm;
import app.shopify.ApiModels.ProductCollection;
import app.shopify.ApiModels.ProductConnection;
import app.shopify.ApiModels.ProductEdge;
import app.shopify.ApiModels.ProductItem;
import app.shopify.ShopifyResponse;
import analytics.ProductMapper;
import analytics.ProductsCallback;
import analytics.SessionManager;

import java.util.List;

public final class EdgeListLoader implements Runnable {
    public final RealmList cart;
    public final ShopifyResponse result;
    public final Activity activity;
    public final String shopDomain;
    public final String collectionHandle;
    public final List products;
    public final ItemResult itemResult;
    public final ProductsCallback resultCallback;

    public EdgeListLoader(RealmList itemList, ShopifyResponse shopifyResponse, Activity activity, String str, String str2, List list, ItemResult itemResult, ProductsCallback productListener) {
        this.cart = itemList;
        this.result = shopifyResponse;
        this.activity = activity;
        this.shopDomain = str;
        this.collectionHandle = str2;
        this.products = list;
        this.itemResult = itemResult;
        this.resultCallback = productListener;
    }

    @Override
    public void run() {
        RealmList productsArray = new RealmList<>();

        // A null cart gives an empty starting list. Because the copy is a new list, adding to
        // productsArray does not change the caller's list.
        if (cart != null)
            productsArray.addAll(cart);

        // The cast is unchecked, so run must only be scheduled with a SuccessResponse; any other
        // kind throws ClassCastException here.
        ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) result;
        ProductCollection collectionData = (ProductCollection) success.payload.data;
        ProductConnection field = collectionData.getSearch();
        List<ProductEdge> edgeList = (List<ProductEdge>) field.get("edges");
        if (edgeList.size() > 0) {
            RealmList newProductList = new RealmList<>();
            for (ProductEdge obj : edgeList) {
                // Null edges and nodes of other types are skipped, as are nodes the mapper turns
                // into null. For example, three edges with one null edge give at most two
                // products.
                if (obj != null && obj.get("node") instanceof ProductItem) {
                    model.ProductItem modElProd = ProductMapper.toProductItem((ProductItem) obj.get("node"));
                    if (modElProd != null) {
                        newProductList.add(modElProd);
                    }
                }
            }

            // The default Realm is closed in the finally block whether or not saveProducts throws.
            Realm realm = Realm.getDefaultInstance();
            try {
                // The dispatcher gets the starting list, the connection, the raw edges and the
                // response as well as the loader's captured state, so the next step does not
                // depend on this object.
                SessionManager.saveProducts(newProductList, new ResultDispatcher(productsArray, field, activity, shopDomain, collectionHandle, products, edgeList, itemResult, resultCallback, result));
            } finally {
                realm.close();
            }
        } else {
            resultCallback.onProductsLoaded(new RealmList<>(), null, 0, field.getPageInfo().hasNextPage(),
                    (List) ((ProductCollection) success.payload.data).getSearch().get("productFilters"), field.getTotalCount());
        }
    }
}
