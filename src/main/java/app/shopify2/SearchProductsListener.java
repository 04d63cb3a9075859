/*
 * Receives the response of a product search query and routes it to the UI thread. If the response
 * is a success without errors, or AppInitializer.isAccessDenied accepts its errors, an
 * EdgeListLoader runs on the UI thread. It receives the product list, response, activity, search
 * term, filter, tags, options and callback. Otherwise the failure is logged with the query under
 * getShopifySearchProducts, and the callback gets onProductsLoaded with all nulls and 0 on the UI
 * thread. invoke returns right after scheduling either runnable.
 */
package app.shopify2;

import android.app.Activity;

import java.util.List;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import analytics.ProductsCallback;
import model.ItemResult;
import io.realm.RealmList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchProductsListener implements Function1 {
    public final ApiModels.QueryBuilder query;
    public final Activity activity;
    public final ProductsCallback callback;
    public final RealmList products;
    /**
     * The search term, filter, tags and options are not read here; they are passed as-is to
     * EdgeListLoader.
     */
    public final String searchTerm;
    public final String filter;
    public final List tags;
    public final ItemResult options;

    public SearchProductsListener(
        ApiModels.QueryBuilder query,
        Activity activity,
        ProductsCallback callback,
        RealmList products,
        String searchTerm,
        String filter,
        List tags,
        ItemResult options
    ) {
        this.query = query;
        this.activity = activity;
        this.callback = callback;
        this.products = products;
        this.searchTerm = searchTerm;
        this.filter = filter;
        this.tags = tags;
        this.options = options;
    }

    @Override
    public final Object invoke(Object response) {
        ApiModels.QueryBuilder query = this.query;
        Activity activity = this.activity;
        ProductsCallback callback = this.callback;
        RealmList products = this.products;
        String searchTerm = this.searchTerm;
        String filter = this.filter;
        List tags = this.tags;
        ItemResult options = this.options;
        ShopifyResponse response_obj = (ShopifyResponse) response;
        if (response_obj instanceof ShopifyResponse.SuccessResponse) {
            ShopifyResponse.SuccessResponse sr = (ShopifyResponse.SuccessResponse) response_obj;
            // Both failure branches report the same empty result, so callers can tell a GraphQL
            // error from a transport error only through the log.
            if (!sr.response.hasErrors || AppInitializer.isAccessDenied(response_obj))
                activity.runOnUiThread(
                    new EdgeListLoader(
                        products,
                        response_obj,
                        activity,
                        searchTerm,
                        filter,
                        tags,
                        options,
                        callback
                    )
                );
            else {
                ErrorLogger.logError(
                    query, response_obj, "Shopify", "getShopifySearchProducts", null
                );
                activity.runOnUiThread(
                    () -> callback.onProductsLoaded(null, null, null, null, null, 0)
                );
            }
        }
        else {
            ErrorLogger.logError(
                query, response_obj, "Shopify", "getShopifySearchProducts", null
            );
            activity.runOnUiThread(
                () -> callback.onProductsLoaded(null, null, null, null, null, 0)
            );
        }
        return Unit.INSTANCE;
    }
}
