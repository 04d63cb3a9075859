/*
 * Calls AppInitializer.fetchRemoteConfig again for the initializer held by the given
 * InitialDataCallback.
 */
package app.shopify2;

public class InitialDataRetry implements Runnable {
   public final InitialDataCallback callback;

   public InitialDataRetry(InitialDataCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      AppInitializer.fetchRemoteConfig(this.callback.initializer);
   }
}
