/*
 * Forwards a mutation response to the main thread. invoke casts its argument to ShopifyResponse
 * and posts a CheckoutCreateHandler, built from it, the stored mutation and the callback, to a
 * Handler on the main looper. It returns before that handler runs.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MainThreadProductPoster implements Function1 {
    public final ApiModels.GraphQlMutation query;
    public final ResultCallback2 callback;

    public MainThreadProductPoster(ApiModels.GraphQlMutation query, ResultCallback2 callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object result) {
        ApiModels.GraphQlMutation query = this.query;
        ResultCallback2 callback = this.callback;
        ShopifyResponse result_obj = (ShopifyResponse) result;

        new Handler(Looper.getMainLooper()).post (
            new CheckoutCreateHandler (
                result_obj,
                query,
                callback
            )
        );
        return Unit.INSTANCE;
    }
}
