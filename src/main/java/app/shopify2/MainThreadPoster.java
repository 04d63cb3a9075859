package app.shopify2;

import app.shopify.ApiModels;

import android.os.Handler;
import android.os.Looper;

import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ShopifyResponse;
import analytics.BoolCallback;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callback that posts the ShopifyResponse of the products by id (up to 50, one request) to a
 * ProductsByIdsTask of one batch on the main looper, so the task runs on the UI thread whichever
 * thread delivers the response.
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
                new ProductsByIdsTask(
                        (ShopifyResponse) result,
                        queryBuilder,
                        new AtomicInteger(),
                        1,
                        listener
                )
        );
        // Returns before the posted task has run.
        return Unit.INSTANCE;
    }
}
