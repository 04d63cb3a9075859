/*
 * Counts completions of a batch of tasks that share one AtomicInteger, and signals once when the
 * batch is done. Each run increments the counter. The run that brings it exactly to total reports
 * true to the callback, after first calling completeLoading on the application when
 * completeLoading is set.
 */
package app.shopify2;

import com.belrito.BelritoApplication;

import java.util.concurrent.atomic.AtomicInteger;

import analytics.BoolCallback;

public final class CountdownRunnable implements Runnable {
    public final AtomicInteger counter;
    public final boolean completeLoading;
    public final int total;
    public final BoolCallback callback;

    public CountdownRunnable(final AtomicInteger counter, final boolean completeLoading, final int total, final BoolCallback callback) {
        this.counter = counter;
        this.completeLoading = completeLoading;
        this.total = total;
        this.callback = callback;
    }

    @Override
    public void run() {
        final AtomicInteger counter = this.counter;
        final boolean completeLoading = this.completeLoading;
        final int total = this.total;
        final BoolCallback callback = this.callback;

        counter.getAndIncrement();
        if (completeLoading) {
            // Only exact equality fires, so with total 3 the third run reports and a fourth run
            // would not report again.
            if (counter.get() == total) {
                BelritoApplication.instance.completeLoading();
                callback.onResult(true);
            }
        } else {
            if (counter.get() == total) {
                callback.onResult(true);
            }
        }
    }
}
