package app.shopify;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Mobile Buy SDK's RetryHandler: how often and how fast a {@link GraphCall} is sent
 * again while {@link #retryCondition} says its result is not yet the one wanted.
 */
public final class RetryPolicy {
    final int maxCount;
    final long delayMillis;
    final float backoffMultiplier;
    final Function1<Object, Boolean> retryCondition;

    @SuppressWarnings("unchecked")
    public RetryPolicy(int maxCount, long delayMillis, float backoffMultiplier, Function1<?, ?> retryCondition) {
        this.maxCount = maxCount;
        this.delayMillis = delayMillis;
        this.backoffMultiplier = backoffMultiplier;
        this.retryCondition = (Function1<Object, Boolean>) retryCondition;
    }

    /** The delay before attempt number {@code attempt} (1 = the first retry). */
    long delayBefore(int attempt) {
        return (long) (delayMillis * Math.pow(backoffMultiplier, attempt - 1));
    }

    /** Collects the settings of a policy; the first delay is given up front. */
    public static final class Builder<T> {
        final long delayMillis;
        public int maxCount = 1;
        public float backoffMultiplier = 1f;
        public Function1<?, Boolean> retryCondition = result -> false;

        public Builder(long delay, TimeUnit unit) {
            this.delayMillis = unit.toMillis(delay);
        }

        public RetryPolicy build() {
            return new RetryPolicy(maxCount, delayMillis, backoffMultiplier, retryCondition);
        }
    }
}
