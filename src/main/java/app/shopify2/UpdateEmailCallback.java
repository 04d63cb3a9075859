/*
 * Handles the response of a checkout email update mutation. On a clean success it stores the
 * returned checkout on the application instance when every level of the payload is present, then
 * reports true. GraphQL errors, error responses and exceptions while reading are logged and
 * reported as false. No message or data reaches the ResponseCallback in any case.
 */
package app.shopify2;

import com.belrito.BelritoApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

public final class UpdateEmailCallback implements Function1 {
   public final ApiModels.GraphQlMutation client;
   public final ResponseCallback callback;

   public UpdateEmailCallback(ApiModels.GraphQlMutation client, ResponseCallback callback) {
      this.client = client;
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object result) {
      ApiModels.GraphQlMutation client = this.client;
      ResponseCallback callback = this.callback;
      ShopifyResponse response = (ShopifyResponse)result;
      if (response instanceof ShopifyResponse.SuccessResponse) {
         ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse)response;

         try {
            if (success.response.hasErrors) {
               ErrorLogger.log(client, response, "Shopify", "updateEmail", (String)null);
               callback.onResult(false);
            } else {
               // A missing data object, payload or checkout only skips storing it; the result is
               // still a success.
               if (success.response.data != null && ((ApiModels.MutationData)success.response.data).getCheckoutEmailUpdateV2() != null && ((ApiModels.MutationData)success.response.data).getCheckoutEmailUpdateV2().getCheckout() != null) {
                  BelritoApplication.instance.setCheckout(((ApiModels.MutationData)success.response.data).getCheckoutEmailUpdateV2().getCheckout());
               }

               callback.onResult(true);
            }
         } catch (Exception e) {
            ErrorLogger.log(client, response, "Shopify", "updateEmail", (String)null);
            callback.onResult(false);
            return Unit.INSTANCE;
         }

         return Unit.INSTANCE;
      } else {
         ErrorLogger.log(client, response, "Shopify", "updateEmail", (String)null);
         callback.onResult(false);
         return Unit.INSTANCE;
      }
   }
}
