/*
 * Posts each result to the main looper as a SignUpResultTask with the success flag and the
 * BoolCallback, so the callback runs on the main thread; extra arguments are dropped.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import analytics.BoolCallback;
import app.callbacks.SignUpResultTask;

public class ResultPostCallback implements ResultCallback {
   public final BoolCallback callback;

   public ResultPostCallback(BoolCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onResult(boolean success, @Nullable Object... args) {
      (new Handler(Looper.getMainLooper())).post(new SignUpResultTask(success, this.callback));
   }
}
