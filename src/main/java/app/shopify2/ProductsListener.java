/*
 * Receives the response of the all-products query and routes it to the UI thread. If the response
 * is a success without errors, or AppInitializer.isAccessDenied accepts its errors, a
 * ProductLoadTask runs on the UI thread. That task is built from the product list, response,
 * activity, filter and callback. Otherwise the failure is logged with the query under
 * getAllShopifyProducts, and the callback receives onProductsLoaded with all nulls and 0. Both
 * outcomes therefore reach listeners on the UI thread.
 */
package app.shopify2;

import android.app.Activity;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import analytics.ProductsCallback;
import model.ItemResult;
import io.realm.RealmList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProductsListener implements Function1 {
    public final ApiModels.QueryBuilder query;
    public final Activity activity;
    public final ProductsCallback callback;
    /**
     * The RealmList passed in is handed unchanged to ProductLoadTask along with the response.
     */
    public final RealmList products;
    public final ItemResult filter;

    public ProductsListener(
        ApiModels.QueryBuilder query,
        Activity activity,
        ProductsCallback callback,
        RealmList products,
        ItemResult filter
    ) {
        this.query = query;
        this.activity = activity;
        this.callback = callback;
        this.products = products;
        this.filter = filter;
    }

    @Override
    public final Object invoke(Object result) {
        ApiModels.QueryBuilder query = this.query;
        Activity activity = this.activity;
        ProductsCallback callback = this.callback;
        RealmList products = this.products;
        ItemResult filter = this.filter;
        ShopifyResponse response = (ShopifyResponse) result;
        if (response instanceof ShopifyResponse.SuccessResponse) {
            ShopifyResponse.SuccessResponse sr = (ShopifyResponse.SuccessResponse) response;
            if (!sr.response.hasErrors || AppInitializer.isAccessDenied(response))
                activity.runOnUiThread(
                    new ProductLoadTask(
                        products,
                        response,
                        activity,
                        filter,
                        callback
                    )
                );
            else {
                ErrorLogger.logError(
                    query, response, "Shopify", "getAllShopifyProducts", null
                );
                // The empty result (five nulls and a count of 0) is how callers learn that the
                // load failed.
                activity.runOnUiThread(
                    () -> callback.onProductsLoaded(null, null, null, null, null, 0)
                );
            }
        }
        else {
            ErrorLogger.logError(
                query, response, "Shopify", "getAllShopifyProducts", null
            );
            activity.runOnUiThread(
                () -> callback.onProductsLoaded(null, null, null, null, null, 0)
            );
        }
        return Unit.INSTANCE;
    }
}
