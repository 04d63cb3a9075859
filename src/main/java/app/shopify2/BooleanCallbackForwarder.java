package app.shopify2;

import androidx.annotation.Nullable;

import analytics.BoolCallback;

/**
 * Adapts ResultCallback to BoolCallback on the calling thread, dropping any extra arguments.
 */
public class BooleanCallbackForwarder implements ResultCallback {
   public final BoolCallback callback;

   public BooleanCallbackForwarder(BoolCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onResult(boolean success, @Nullable Object... args) {
      this.callback.onResult(success);
   }
}
