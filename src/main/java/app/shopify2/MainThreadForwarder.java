/*
 * Kotlin Function1 callback that can be called on any thread. It wraps the received
 * ShopifyResponse, the query builder and the boolean callback in a ProductFetchTask with a final
 * argument of 0, and posts it to the main looper. invoke returns Unit at once, before the task
 * runs.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ShopifyResponse;
import analytics.BoolCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MainThreadForwarder implements Function1 {
    public final QueryBuilder queryBuilder;
    public final BoolCallback listener;

    public MainThreadForwarder(QueryBuilder queryBuilder2, BoolCallback callback) {
        this.queryBuilder = queryBuilder2;
        this.listener = callback;
    }

    @Override
    public Object invoke(Object result) {
        new Handler(Looper.getMainLooper()).post(
                new ProductFetchTask(
                        (ShopifyResponse) result,
                        queryBuilder,
                        listener,
                        0
                )
        );
        return Unit.INSTANCE;
    }
}
