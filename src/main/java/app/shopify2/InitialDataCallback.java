/*
 * Posts each result to the main looper as an InitialDataApplyTask holding this callback, the
 * success flag and the config; the stored initializer lets InitialDataRetry reach it later.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import io.swagger.client.model.InitialDataConfigDto;

public class InitialDataCallback implements ResultCallback {
   public final AppInitializer initializer;
   public final InitialDataConfigDto config;

   public InitialDataCallback(AppInitializer initializer, InitialDataConfigDto config) {
      this.initializer = initializer;
      this.config = config;
   }

   @Override
   public void onResult(boolean success, @Nullable Object... args) {
      (new Handler(Looper.getMainLooper())).post(new InitialDataApplyTask(this, success, this.config));
   }
}
