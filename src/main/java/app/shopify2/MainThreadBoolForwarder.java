/*
 * Forwards only the success flag to a BooleanListener by posting a ToggleRunnable on the main
 * looper; extra arguments are dropped, and onResult returns before the listener runs.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import analytics.BooleanListener;
import app.runnables.ToggleRunnable;

public class MainThreadBoolForwarder implements ResultCallback {
   public final BooleanListener listener;

   public MainThreadBoolForwarder(BooleanListener listener) {
      this.listener = listener;
   }

   @Override
   public void onResult(boolean success, @Nullable Object... args) {
      (new Handler(Looper.getMainLooper())).post(new ToggleRunnable(success, this.listener));
   }
}
