/*
 * Routes a product search response to one of three runnables run on the given Activity's UI
 * thread. A success with GraphQL errors that AppInitializer.isAccessDenied does not flag is logged
 * and handed to SearchResultRunnable with mode 2. Any other success, including an access-denied
 * one, goes to ShippingTask with mode 1. A non-success response is logged, and only the callback
 * goes to DialogClickListener with mode 6.
 */
package app.shopify2;

import android.app.Activity;

import app.listeners.ShippingTask;
import dialogs.DialogClickListener;
import app.shopify.ShopifyResponse;
import app.shopify.ApiModels;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import search.SearchResultRunnable;

public final class SearchProductsDispatcher implements Function1 {
    public final ApiModels.QueryBuilder context;
    public final Activity activity;
    public final ResultCallback2 callback;

    public SearchProductsDispatcher(final ApiModels.QueryBuilder context, final Activity activity,
                                    final ResultCallback2 callback) {
        this.context=context;
        this.activity=activity;
        this.callback=callback;
    }

    @Override
    public final Object invoke(final Object result) {
        ApiModels.QueryBuilder query = this.context;
        Activity activity = this.activity;
        ResultCallback2 callback = this.callback;
        ShopifyResponse response = (ShopifyResponse) result;
        if (response instanceof ShopifyResponse.SuccessResponse) {
            boolean hasErrors = ((ShopifyResponse.SuccessResponse) response).response.hasErrors;
            // Access-denied errors skip the log and take the same path as a clean result.
            if(hasErrors && !AppInitializer.isAccessDenied(response)){
                ErrorLogger.log(query,response,"Shopify","getShopifySearchProducts",null);
                activity.runOnUiThread(new SearchResultRunnable(callback,response,2));
            }else{
                activity.runOnUiThread(new ShippingTask(callback,response,1));
            }

        } else {
            ErrorLogger.log(query,response,"Shopify","getShopifySearchProducts",null);
            // The response is not passed on here; the runnable gets only the callback.
            activity.runOnUiThread(new DialogClickListener(callback,6));
        }

        return Unit.INSTANCE;
    }
}
