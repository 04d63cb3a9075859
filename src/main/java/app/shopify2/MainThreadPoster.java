package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify2.ProductFetchTask;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ShopifyResponse;
import analytics.BoolCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callback that posts the ShopifyResponse to a ProductsByIdsTask on the main looper, so the task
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
                new ProductsByIdsTask(
                        (ShopifyResponse) result,
                        queryBuilder,
                        // The single request is a batch of one: its products are saved and the
                        // listener hears the outcome, as for the batches of more than 50 ids.
                        new java.util.concurrent.atomic.AtomicInteger(), 1,
                        listener
                )
        );
        // Returns before the posted task has run.
        return Unit.INSTANCE;
    }
}
