/*
 * Serves two roles depending on what owner holds. As a BoolCallback it treats owner as an
 * AppInitializer, and as a query spec it passes owner as the ArrayList of nodes to request with
 * ListOptions.PRODUCTS.
 */
package app.shopify2;

import java.util.ArrayList;
import java.util.Objects;

import analytics.BoolCallback;
import analytics.RequestListener;
import app.shopify.ApiModels;
import app.support.ListOptions;

public final class OwnerAwareCallback implements ApiModels.QueryBuilderSpec, BoolCallback {
   public final Object owner;

   public OwnerAwareCallback(Object owner) {
      this.owner = owner;
   }

   @Override
   public void onResult(boolean success) {
      AppInitializer initializer = (AppInitializer)this.owner;
      // A null owner fails here with a NullPointerException.
      Objects.requireNonNull(initializer);
      if (success) {
         initializer.loadedSections.remove("needProducts");
         initializer.scheduleRestart();
      } else {
         // On failure a plain Exception and a RetryCallback for the same initializer go to
         // resultListener; with no listener set, the failure is silent.
         Exception error = new Exception();
         RequestListener listener = initializer.resultListener;
         if (listener != null) {
            listener.onError(initializer, error, 0, new RetryCallback(initializer));
         }
      }

   }

   @Override
   public void define(ApiModels.QueryBuilder builder) {
      builder.nodes((ArrayList)this.owner, ListOptions.PRODUCTS);
   }
}
