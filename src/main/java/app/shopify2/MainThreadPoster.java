package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify2.ProductFetchTask;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ShopifyResponse;
import app.util.BoolCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callback that posts the ShopifyResponse to a ProductFetchTask on the main looper, so the task
 * runs on the UI thread whichever thread delivers the response.
 */
public final class MainThreadPoster implements Function1 {
    public final QueryBuilder queryBuilder;
    public final BoolCallback listener;

    public MainThreadPoster(QueryBuilder queryBuilder, BoolCallback listener) {
        this.queryBuilder = queryBuilder;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object result) {
        new Handler(Looper.getMainLooper()).post(
                new ProductFetchTask(
                        (ShopifyResponse) result,
                        queryBuilder,
                        listener,
                        1
                )
        );
        // Returns before the posted task has run.
        return Unit.INSTANCE;
    }
}
