/*
 * Posts each result to the main looper as a ConditionalLoginTask built from the success flag, the
 * stored message and the ResponseCallback; the args array is not passed on.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

public final class StringMessageForwarder implements ResultCallback {
   public final String message;
   public final ResponseCallback callback;

   public StringMessageForwarder(String message, ResponseCallback callback) {
      this.message = message;
      this.callback = callback;
   }

   @Override
   public final void onResult(boolean success, Object[] args) {
      String message = this.message;
      ResponseCallback callback = this.callback;
      (new Handler(Looper.getMainLooper())).post(new ConditionalLoginTask(success, message, callback));
   }
}
