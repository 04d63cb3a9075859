/*
 * Posts each result to the main looper as a CountdownRunnable carrying the shared counter, the
 * success flag, the expected count and the final BoolCallback, so the counter is handled on the
 * main thread; extra arguments are dropped.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicInteger;

import analytics.BoolCallback;

public class CounterCallback implements ResultCallback {
   public final AtomicInteger counter;
   public final int expected;
   public final BoolCallback callback;

   public CounterCallback(AtomicInteger counter, int expected, BoolCallback callback) {
      this.counter = counter;
      this.expected = expected;
      this.callback = callback;
   }

   @Override
   public void onResult(boolean success, @Nullable Object... args) {
      (new Handler(Looper.getMainLooper())).post(new CountdownRunnable(this.counter, success, this.expected, this.callback));
   }
}
