/*
 * Receives the products-by-category response and turns it into either a list load on the UI thread
 * or a failure report. A failed state that AppInitializer does not mark as ignorable, a null data
 * object and a non-success response are each logged and reported. Usable data is cast to
 * ProductCollection, and its node to ProductsResult. When that node has products, a
 * ProductListLoader built from the stored Realm list, category id, loader and product list runs on
 * the activity's UI thread; otherwise a TaskRunnable with code 5 runs there.
 */
package app.shopify2;

import android.app.Activity;

import analytics.ProductsCallback;
import com.shopify.graphql.support.AbstractResponse;
import model.ItemResult;
import app.shopify.ApiModels.ProductCollection;
import app.shopify.ApiModels.ProductsResult;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ShopifyResponse;
import app.shopify.ShopifyResponse.SuccessResponse;
import app.tasks.TaskRunnable;
import io.realm.RealmList;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles the products response for one category. Failures report nulls and a count of 0 to the
 * callback. A non-success response is logged and reported the same way.
 */
public final class CategoryProductsHandler implements Function1<ShopifyResponse, Unit> {
    public final QueryBuilder query;
    public final ProductsCallback callback;
    public final Activity activity;
    public final RealmList realm;
    public final String categoryId;
    public final ItemResult loader;
    public final ArrayList products;

    public CategoryProductsHandler(QueryBuilder query, ProductsCallback callback, Activity activity,
                                   RealmList realm, String categoryId, ItemResult loader, ArrayList products) {
        this.query = query;
        this.callback = callback;
        this.activity = activity;
        this.realm = realm;
        this.categoryId = categoryId;
        this.loader = loader;
        this.products = products;
    }

    @Override
    public final Unit invoke(ShopifyResponse value) {
        if (value instanceof SuccessResponse) {
            SuccessResponse success = (SuccessResponse) value;
            // A failed state still falls through to the data branch when
            // AppInitializer.isIgnorableError accepts the response, so data that came with an
            // ignorable error can still be used.
            if (success.state.failed && !AppInitializer.isIgnorableError(value)) {
                ErrorLogger.log(query, value, "Shopify", "getProductsByShopifyCategoryId", null);
                callback.onProductsLoaded(null, null, null, null, null, 0);
            } else {
                AbstractResponse data = success.state.data;
                // This check is also reached for ignorable failures, which may arrive without
                // data; the early return keeps the casts below from running on null.
                if (data == null) {
                    ErrorLogger.log(query, value, "Shopify", "getProductsByShopifyCategoryId", null);
                    callback.onProductsLoaded(null, null, null, null, null, 0);
                    return Unit.INSTANCE;
                }
                ProductsResult collection = (ProductsResult) ((ProductCollection) data).getNode();
                if (collection != null && collection.getProducts() != null) {
                    // The work is posted with runOnUiThread, so on this path invoke does not call
                    // the callback itself; the loader or the TaskRunnable reports later.
                    activity.runOnUiThread(new ProductListLoader(realm, collection, activity, categoryId, callback, loader, products));
                } else {
                    activity.runOnUiThread(new TaskRunnable(callback, 5));
                }
            }
        } else {
            // Logged, and the callback is told of the failure.
            ErrorLogger.log(query, value, "Shopify", "getProductsByShopifyCategoryId", null);
            callback.onProductsLoaded(null, null, null, null, null, 0);
        }
        return Unit.INSTANCE;
    }
}
