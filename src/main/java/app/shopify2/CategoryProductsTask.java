/*
 * Handles the response of a products-by-category query and reports it to a ProductsCallback.
 * Failures, GraphQL errors other than access denied, and a null data object produce onLoaded(null,
 * null) on the calling thread. A result with a product node and connection goes to a
 * PermissionRunnable on the activity's UI thread, while a missing node or connection reports two
 * nulls there.
 */
package app.shopify2;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import app.task.PermissionRunnable;
import app.tasks.ProductsCallback;

public final class CategoryProductsTask implements Function1 {
   public final ApiModels.QueryBuilder store;
   public final ProductsCallback callback;
   public final Activity activity;

   public CategoryProductsTask(ApiModels.QueryBuilder store, ProductsCallback callback, Activity activity) {
      this.store = store;
      this.callback = callback;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object result) {
      ApiModels.QueryBuilder store = this.store;
      ProductsCallback callback = this.callback;
      Activity activity = this.activity;
      ShopifyResponse response = (ShopifyResponse)result;
      if (response instanceof ShopifyResponse.SuccessResponse) {
         ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse)response;
         // Access-denied errors are let through so the data is still read.
         if (success.apolloResult.hasErrors && !AppInitializer.isAccessDenied(response)) {
            ErrorLogger.log(store, response, "Shopify", "getProductsByShopifyCategoryId", (String)null);
            // These early failures call the callback on whatever thread invoke runs on, not the UI
            // thread.
            callback.onLoaded(null, null);
         } else {
            ApiModels.ProductCollection collection = (ApiModels.ProductCollection)success.apolloResult.data;
            if (collection == null) {
               ErrorLogger.log(store, response, "Shopify", "getProductsByShopifyCategoryId", (String)null);
               callback.onLoaded(null, null);
               return Unit.INSTANCE;
            }

            ApiModels.ProductsResult products = (ApiModels.ProductsResult) collection.getNode();
            if (products != null && products.getProductConnection() != null) {
               // The products and the callback are handed to PermissionRunnable, which runs on the
               // UI thread.
               activity.runOnUiThread(new PermissionRunnable(products, callback, 3));
            } else {
               activity.runOnUiThread(() -> callback.onLoaded(null, null));
            }
         }
      } else {
         // A non-success response is logged, and callback gets two nulls on the calling thread.
         ErrorLogger.log(store, response, "Shopify Basket Widget", "getProductsByShopifyCategoryId", (String)null);
         callback.onLoaded(null, null);
      }

      return Unit.INSTANCE;
   }
}
