/*
 * Handles the response of a checkout line items replace mutation, sending a map with failures so
 * the caller can tell the kinds apart. GraphQL errors give error true; user errors give error
 * false plus a message. A clean result stores the returned checkout on the application instance
 * and reports true with no arguments. An error response or an exception reports false with no map.
 */
package app.shopify2;

import com.belrito.BelritoApplication;

import java.util.HashMap;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpdateLineItemsCallback implements Function1 {
   public final ApiModels.GraphQlMutation client;
   public final ResultCallback callback;

   @Override
   public final Object invoke(Object result) {
      ApiModels.GraphQlMutation client = this.client;
      ResultCallback callback = this.callback;
      ShopifyResponse response = (ShopifyResponse)result;
      if (response instanceof ShopifyResponse.SuccessResponse) {
         ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse)response;

         try {
            // The map is built for every success response but is sent only in the two failure
            // branches.
            HashMap map = new HashMap();
            if (success.response.hasErrors) {
               map.put("error", Boolean.TRUE);
               ErrorLogger.log(client, response, "Shopify ERROR", "updateLineItems", (String)null);
               callback.onResult(false, map);
            } else if (!((ApiModels.MutationData)success.response.data).getCheckoutLineItemsReplace().getUserErrors().isEmpty()) {
               ErrorLogger.log(client, response, "Shopify USER ERROR", "updateLineItems", (String)null);
               map.put("error", Boolean.FALSE);
               String message;
               // The message is the first user error's message, or an empty string when that
               // message is null.
               if (((ApiModels.MutationData)success.response.data).getCheckoutLineItemsReplace() != null && ((ApiModels.MutationData)success.response.data).getCheckoutLineItemsReplace().getUserErrors() != null && ((ApiModels.MutationData)success.response.data).getCheckoutLineItemsReplace().getUserErrors().size() > 0 && ((ApiModels.UserError)((ApiModels.MutationData)success.response.data).getCheckoutLineItemsReplace().getUserErrors().get(0)).getMessage() != null) {
                  message = ((ApiModels.UserError)((ApiModels.MutationData)success.response.data).getCheckoutLineItemsReplace().getUserErrors().get(0)).getMessage();
               } else {
                  message = "";
               }

               map.put("message", message);
               callback.onResult(false, map);
            } else {
               ApiModels.Basket checkout = (ApiModels.Basket)((ApiModels.MutationData)success.response.data).getCheckoutLineItemsReplace().get("checkout");
               BelritoApplication.instance.setCheckout(checkout);
               callback.onResult(true);
            }
         } catch (Exception e) {
            // Each failure branch logs under its own tag, so the log shows which path failed.
            ErrorLogger.log(client, response, "Shopify TRY CATCH", "updateLineItems", (String)null);
            callback.onResult(false);
         }
      } else {
         ErrorLogger.log(client, response, "Shopify", "updateLineItems", (String)null);
         callback.onResult(false);
      }

      return Unit.INSTANCE;
   }

   public UpdateLineItemsCallback(ApiModels.GraphQlMutation client, ResultCallback callback) {
      this.client = client;
      this.callback = callback;
   }
}
