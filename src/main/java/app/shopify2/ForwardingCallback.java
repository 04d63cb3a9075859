/*
 * Passes results to a delegate ResultCallback: success goes through with its arguments, while
 * failure is sent with no arguments, dropping any error details.
 */
package app.shopify2;

import androidx.annotation.Nullable;

public class ForwardingCallback implements ResultCallback {
   public final ResultCallback delegate;

   public ForwardingCallback(ResultCallback delegate) {
      this.delegate = delegate;
   }

   @Override
   public void onResult(boolean success, @Nullable Object... args) {
      if (success) {
         this.delegate.onResult(true, args);
      } else {
         this.delegate.onResult(false);
      }

   }
}
