/*
 * Maps one page of product nodes to Realm products, tags the products and their variants with one
 * collection id, and saves them. It copies the given cart list into a new RealmList and maps all
 * nodes with ProductMapper.mapAll. Each product's collection id is set from shopDomain through
 * ShopUtils.decodeGid and copied to every variant. The list then goes to
 * SessionManager.saveProducts with a ProductResultCallback that carries the captured state. An
 * empty page calls the products callback at once with an empty list, the next-page flag and the
 * filters.
 */
package app.shopify2;

import android.app.Activity;

import model.ItemResult;
import model.ProductItem;
import app.shopify.ApiModels.ProductsResult;
import analytics.ProductMapper;
import analytics.ProductsCallback;
import analytics.SessionManager;

import java.util.ArrayList;

public final class ProductListLoader implements Runnable {

    public final io.realm.RealmList cart;
    public final ProductsResult query;
    public final Activity activity;
    public final String shopDomain;
    public final ProductsCallback resultCallback;
    public final ItemResult queryHelper;
    public final ArrayList products;

    public ProductListLoader(io.realm.RealmList itemList, ProductsResult productsResult, Activity activity, String str, ProductsCallback productListener, ItemResult itemResult, ArrayList arrayList) {
        this.cart = itemList;
        this.query = productsResult;
        this.activity = activity;
        this.shopDomain = str;
        this.resultCallback = productListener;
        this.queryHelper = itemResult;
        this.products = arrayList;
    }

    @Override
    public void run() {
        io.realm.RealmList productsArray = new io.realm.RealmList<>();

        if (cart != null)
            productsArray.addAll(cart);

        ProductsResult productsResult = query;
        Activity activity = this.activity;
        String shopDomain = this.shopDomain;
        ProductsCallback resultCallback = this.resultCallback;
        ItemResult queryHelper = this.queryHelper;
        ArrayList products = this.products;

        if (productsResult.getProducts().getNodes().size() > 0) {
            // Every node goes to mapAll with null as the second argument. Unlike the edge loader,
            // nothing is filtered per node here.
            io.realm.RealmList<ProductItem> newProductList = ProductMapper.mapAll(productsResult.getProducts().getNodes(), null);
            // The products and their variants keep the collection they were listed in (the category
            // id, which this loader holds as shopDomain): the basket's widget rows leave out the
            // collections of its rows, and it hides the protection collection.
            for (ProductItem item : newProductList) {
                // decodeGid runs on the same shopDomain for every product, so the whole page gets
                // one collection id.
                item.setCollectionId(analytics.ShopUtils.decodeGid(shopDomain));
                for (model.CartItem variant : item.getVariants()) {
                    // Each variant copies its product's id after that id is set, so both levels
                    // hold the same value.
                    variant.setCollectionId(item.getCollectionId());
                }
            }
            io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
            try {
                // ProductResultCallback receives the starting list, the raw result and the
                // captured state. The Realm opened above is closed in finally whether or not
                // saving throws.
                SessionManager.saveProducts(newProductList, new ProductResultCallback(productsArray, productsResult, activity, shopDomain, resultCallback, queryHelper, products));
            } finally {
                realm.close();
            }
        } else {
            // The final total-count argument is 0 here, whereas the edge loader passes the
            // connection's total count.
            resultCallback.onProductsLoaded(new io.realm.RealmList<>(), null, 0, productsResult.getProducts().getPageInfo().hasNextPage(), productsResult.getProducts().getFilters(), 0);
        }
    }
}
