/*
 * Reduces a ResultCallback call to a BoolCallback call, keeping the success flag and discarding
 * any extra arguments.
 */
package app.shopify2;

import androidx.annotation.Nullable;

import analytics.BoolCallback;

public class EmailCallbackForwarder implements ResultCallback {
   public final BoolCallback callback;

   public EmailCallbackForwarder(BoolCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onResult(boolean success, @Nullable Object... args) {
      this.callback.onResult(success);
   }
}
