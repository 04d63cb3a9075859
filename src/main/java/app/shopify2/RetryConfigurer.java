package app.shopify2;

import app.shopify.RetryPolicy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Sets up the shipping-rates poll of ShopifyApi.queryWithTimeout (kind 0): the checkout is read
 * again, at the builder's delay, while ReadyChecker finds its rates not ready, at most
 * {@link #MAX_POLLS} times.
 */
public final class RetryConfigurer implements Function1<RetryPolicy.Builder<?>, Unit> {
    public static final int MAX_POLLS = 30;
    public final ResultCallback3 callback;
    public final int kind;

    public RetryConfigurer(ResultCallback3 callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Unit invoke(RetryPolicy.Builder<?> builder) {
        builder.maxCount = MAX_POLLS;
        builder.retryCondition = new ReadyChecker(callback);
        return Unit.INSTANCE;
    }
}
