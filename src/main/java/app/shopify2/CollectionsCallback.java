/*
 * Receives the response of the collections-by-ids query. A successful response without GraphQL
 * errors is handed to a FetchItemsTask posted on the main thread. An error flag, a failed response
 * or any exception while checking the response is logged under getCollectionsByIds and reported as
 * onToggle(false).
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import analytics.BooleanListener;

import java.util.ArrayList;

import app.shopify2.ShopifyApi.FetchItemsTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CollectionsCallback implements Function1 {
    public final ApiModels.QueryBuilder cart;
    public final BooleanListener callback;
    public final ArrayList collections;

    public CollectionsCallback(ApiModels.QueryBuilder queryBuilder, BooleanListener booleanListener, ArrayList arrayList) {
        this.cart = queryBuilder;
        this.callback = booleanListener;
        this.collections = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        ShopifyResponse shopifyResponse = (ShopifyResponse) obj;
        if (shopifyResponse instanceof ShopifyResponse.SuccessResponse) {
            try {
                // A true hasErrors flag reports failure without posting anything.
                if (((ShopifyResponse.SuccessResponse) shopifyResponse).response.hasErrors) {
                    ErrorLogger.logError(this.cart, shopifyResponse, "Shopify", "getCollectionsByIds", null);
                    this.callback.onToggle(false);
                } else {
                    // Only the main-thread post happens inside the try, so exceptions thrown later
                    // by FetchItemsTask itself are not caught here.
                    new Handler(Looper.getMainLooper()).post(new FetchItemsTask(shopifyResponse, this.collections, this.callback));
                }
            } catch (Exception e) {
                ErrorLogger.logError(this.cart, shopifyResponse, "Shopify", "getCollectionsByIds", null);
                this.callback.onToggle(false);
            }
        } else {
            ErrorLogger.logError(this.cart, shopifyResponse, "Shopify", "getCollectionsByIds", null);
            this.callback.onToggle(false);
        }
        return Unit.INSTANCE;
    }
}
