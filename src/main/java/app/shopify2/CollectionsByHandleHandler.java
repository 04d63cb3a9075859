/*
 * Handles the response of a collections-by-handle query and reports the outcome to a
 * BooleanListener. A clean success is not parsed here. It is handed, with the listener and the
 * results list, to a CollectionLoadTask posted on the main looper, so the listener hears back
 * later from that task. Every failure path logs under getCollectionsByHandle and reports false at
 * once.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import analytics.BooleanListener;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CollectionsByHandleHandler implements Function1 {
    public final BooleanListener callback;
    /**
     * The same list object the constructor received is handed to CollectionLoadTask.
     */
    public final ArrayList results;
    public final ApiModels.QueryBuilder queryBuilder;

    public CollectionsByHandleHandler(ApiModels.QueryBuilder queryBuilder, BooleanListener booleanListener, ArrayList arrayList) {
        this.queryBuilder = queryBuilder;
        this.callback = booleanListener;
        this.results = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        ApiModels.QueryBuilder queryBuilder = this.queryBuilder;
        BooleanListener callback = this.callback;
        ArrayList results = this.results;
        ShopifyResponse result = (ShopifyResponse) obj;
        if (result instanceof ShopifyResponse.SuccessResponse) {
            // The try covers both the error check and the post, so an exception there is logged
            // and reported as false, the same as a response with errors.
            try {
                if (((ShopifyResponse.SuccessResponse) result).response.hasErrors) {
                    ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCollectionsByHandle", null);
                    callback.onToggle(false);
                } else {
                    new Handler(Looper.getMainLooper()).post(new CollectionLoadTask(result, callback, results));
                }
            } catch (Exception e) {
                ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCollectionsByHandle", null);
                callback.onToggle(false);
            }
        } else {
            ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCollectionsByHandle", null);
            callback.onToggle(false);
        }
        return Unit.INSTANCE;
    }
}
