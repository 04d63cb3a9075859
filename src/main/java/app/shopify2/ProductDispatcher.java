/*
 * Kotlin callback that hands a ShopifyResponse to the Android main thread, picking the follow-up
 * by mode. Mode 0 treats target as a ResultCallback3 and posts a ProductTask with last argument 1;
 * any other mode treats target as an AppInitializer and posts a CurrencyLoadRunnable. Both pass
 * the stored query builder along, and invoke returns Unit before the posted work runs.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import tasks.ProductTask;

public final class ProductDispatcher implements Function1 {
    /**
     * target must match this value: a ResultCallback3 for 0 and an AppInitializer for any other
     * value, or the cast in invoke throws.
     */
    public final int mode;
    public final Object target;
    public final ApiModels.QueryBuilder context;

    public ProductDispatcher(final Object target, final ApiModels.QueryBuilder context, final int mode) {
        this.mode=mode;
        this.target=target;
        this.context=context;
    }

    @Override
    public final Object invoke(final Object result) {
        switch (mode) {
            case 0:{
                ResultCallback3 callback = (ResultCallback3) this.target;
                ApiModels.QueryBuilder query = this.context;
                ShopifyResponse response = (ShopifyResponse) result;
                // A new main-looper Handler is made on each call; post only queues the task, so it
                // runs later on the UI thread.
                new Handler(Looper.getMainLooper()).post(new ProductTask(response, callback, query, 1));
                return Unit.INSTANCE;
            }
            default:{
                AppInitializer initializer = (AppInitializer) this.target;
                ApiModels.QueryBuilder query = this.context;
                ShopifyResponse response = (ShopifyResponse) result;
                new Handler(Looper.getMainLooper()).post(new CurrencyLoadRunnable(initializer, response, query));
                return Unit.INSTANCE;
            }
        }
    }
}
