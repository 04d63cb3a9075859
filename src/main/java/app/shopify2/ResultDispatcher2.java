/*
 * Kotlin callback that moves a ShopifyResponse to the main thread along with the stored
 * ResultCallback2 and mutation. Mode 0 posts an AccessTokenRenewRunnable; any other mode posts a
 * ResponseTask with mode 1. invoke returns Unit at once, and the posted runnable does its work
 * later on the UI thread.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultDispatcher2 implements Function1 {
    /**
     * Only 0 is special; every other value takes the default branch.
     */
    public final int mode;
    public final ResultCallback2 callback;
    public final ApiModels.GraphQlMutation target;
    public ResultDispatcher2(final ResultCallback2 callback, final ApiModels.GraphQlMutation target, final int mode) {
        this.mode=mode;
        this.callback=callback;
        this.target=target;
    }

    @Override
    public final Object invoke(final Object result) {
        switch (mode) {
            case 0: {
                final ResultCallback2 callback = this.callback;
                final ApiModels.GraphQlMutation mutation = this.target;
                final ShopifyResponse response = (ShopifyResponse) result;
                // Each call makes a new Handler on the main looper and queues the runnable with
                // post.
                new Handler(Looper.getMainLooper()).post(new AccessTokenRenewRunnable(response, callback, mutation));
                return Unit.INSTANCE;
            }
            default: {
                final ResultCallback2 callback = this.callback;
                final ApiModels.GraphQlMutation mutation = this.target;
                final ShopifyResponse response = (ShopifyResponse) result;
                new Handler(Looper.getMainLooper()).post(new ResponseTask(response, callback, mutation, 1));
                return Unit.INSTANCE;
            }
        }
    }
}
