package app.shopify2;

import android.app.Activity;

import app.model.ItemResult;
import app.model.ProductModel;
import app.shopify.ApiModels.ProductsResult;
import analytics.ProductMapper;
import analytics.ProductsCallback;
import app.util.RealmUtil;

import java.util.ArrayList;

/**
 * Runnable that maps a ProductsResult's nodes to product models, saves them and passes everything
 * on to ResultDispatcher2.
 */
public final class ProductListLoader implements Runnable {

    public final io.realm.w0_2 cart;
    public final ProductsResult query;
    public final Activity activity;
    public final String shopDomain;
    public final ProductsCallback resultCallback;
    public final ItemResult queryHelper;
    public final ArrayList products;

    public ProductListLoader(io.realm.w0_2 itemList, ProductsResult productsResult, Activity activity, String str, ProductsCallback productListener, ItemResult itemResult, ArrayList arrayList) {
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
        // Copy of cart, so this class never writes to the caller's list; a null cart gives an
        // empty copy.
        io.realm.w0_2 productsArray = new io.realm.w0_2<>();

        if (cart != null)
            productsArray.addAll(cart);

        ProductsResult productsResult = query;
        Activity activity = this.activity;
        String shopDomain = this.shopDomain;
        ProductsCallback resultCallback = this.resultCallback;
        ItemResult queryHelper = this.queryHelper;
        ArrayList products = this.products;

        // getProducts() and getNodes() must return non-null here.
        if (productsResult.getProducts().getNodes().size() > 0) {
            io.realm.w0_2<ProductModel> newProductList = ProductMapper.mapItems(productsResult.getProducts().getNodes());
            io.realm.m0_2.U();
            RealmUtil.saveProducts(newProductList, new ResultDispatcher2(productsArray, productsResult, activity, shopDomain, resultCallback, queryHelper, products));
        } else {
            // No nodes: an empty list is reported with hasNextPage and filters still passed. The
            // count is always 0 here, unlike EdgeListLoader, which passes the connection's count.
            resultCallback.onProductsLoaded(new io.realm.w0_2<>(), null, 0, productsResult.getProducts().getPageInfo().hasNextPage(), productsResult.getProducts().getFilters(), 0);
        }
    }
}
