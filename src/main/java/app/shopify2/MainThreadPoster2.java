/*
 * Moves handling of a Shopify response onto the Android main thread. The object carries a response
 * captured earlier, plus the query, callback, customer array, label and timestamp. When invoked
 * with a new response, it posts a LoginResultHandler built from both responses and the stored
 * values to a Handler on the main looper. invoke returns right after posting, so the handler runs
 * later.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.joda.time.DateTime;

public final class MainThreadPoster2 implements Function1 {
    public final ShopifyResponse result;
    public final ApiModels.QueryBuilder queryBuilder;
    public final ResultCallback3 callback;
    public final ApiModels.Customer[] items;
    public final String label;
    public final DateTime timestamp;

    public MainThreadPoster2(
        ShopifyResponse result,
        ApiModels.QueryBuilder queryBuilder,
        ResultCallback3 callback,
        ApiModels.Customer[] items,
        String label,
        DateTime timestamp
    ) {
        this.result = result;
        this.queryBuilder = queryBuilder;
        this.callback = callback;
        this.items = items;
        this.label = label;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object result) {
        // The field holding the earlier response is read into result_obj because the parameter
        // named result shadows it. The handler receives the parameter first and the stored
        // response second.
        ShopifyResponse result_obj = this.result;
        ApiModels.QueryBuilder queryBuilder = this.queryBuilder;
        ResultCallback3 callback = this.callback;
        ApiModels.Customer[] items = this.items;
        String label = this.label;
        DateTime timestamp = this.timestamp;
        new Handler(Looper.getMainLooper()).post (
            new LoginResultHandler(
                (ShopifyResponse) result,
                result_obj,
                queryBuilder,
                callback,
                items,
                label,
                timestamp
            )
        );
        return Unit.INSTANCE;
    }
}
