/*
 * Handles the response of a product-by-handle query by converting the product with ProductMapper
 * and saving it through SessionManager. The BoolCallback then learns the outcome through a
 * BooleanCallbackForwarder. Error responses, GraphQL errors other than access denied, a missing
 * product and a failed conversion all call the callback with false, and all but the failed
 * conversion are logged.
 */
package app.shopify2;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import analytics.BoolCallback;
import analytics.ProductMapper;
import analytics.SessionManager;
import model.ProductItem;

public final class ProductByHandleTask implements Runnable {
   public final ShopifyResponse result;
   public final ApiModels.QueryBuilder store;
   public final BoolCallback callback;

   public ProductByHandleTask(ShopifyResponse result, ApiModels.QueryBuilder store, BoolCallback callback) {
      this.result = result;
      this.store = store;
      this.callback = callback;
   }

   @Override
   public final void run() {
      ShopifyResponse response = this.result;
      ApiModels.QueryBuilder store = this.store;
      BoolCallback callback = this.callback;
      if (response instanceof ShopifyResponse.SuccessResponse) {
         ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse)response;
         // Access-denied errors are not treated as failure, so the product field is still read.
         if (success.apolloResult.hasErrors && !AppInitializer.isAccessDenied(response)) {
            ErrorLogger.log(store, response, "Shopify", "getShopifyProductByHandle", (String)null);
            callback.onResult(false);
         } else {
            // The product is read from the data object by its product key; a null here is logged
            // as a failure.
            ApiModels.ProductItem product = (ApiModels.ProductItem)((ApiModels.ProductCollection)success.apolloResult.data).get("product");
            if (product != null) {
               ProductItem item = ProductMapper.toProduct(product);
               if (item != null) {
                  io.realm.Realm.getDefaultInstance().close();
                  SessionManager.saveProduct(item, new BooleanCallbackForwarder(callback));
               } else {
                  // A product that ProductMapper cannot convert fails without a log entry.
                  callback.onResult(false);
               }
            } else {
               ErrorLogger.log(store, response, "Shopify", "getShopifyProductByHandle", (String)null);
               callback.onResult(false);
            }

         }
      } else {
         ErrorLogger.log(store, response, "Shopify", "getShopifyProductByHandle", (String)null);
         callback.onResult(false);
      }
   }
}
