package app.shopify2;

import app.shopify.ApiModels;

import app.shopify.ShopifyResponse;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Always posts ResponseTask with mode 0 on the main looper. ResultDispatcher2 uses mode 1 of the
 * same task.
 */
public final class ResetPasswordDispatcher implements Function1 {
    public final ResultCallback2 callback;
    public final ApiModels.QueryBuilder context;

    public ResetPasswordDispatcher(final ResultCallback2 callback, final ApiModels.QueryBuilder context) {
        this.callback=callback;
        this.context=context;
    }

    @Override
    public final Object invoke(final Object result) {
        final ResultCallback2 callback = this.callback;
        final ApiModels.QueryBuilder query = this.context;
        final ShopifyResponse response = (ShopifyResponse) result;
        new Handler(Looper.getMainLooper()).post(new ResponseTask(response, callback, query, 0));
        return Unit.INSTANCE;
    }
}
