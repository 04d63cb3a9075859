/*
 * Turns the response of a customer address update mutation into a call on a ResponseCallback. A
 * success response with GraphQL errors or customer user errors, an error response, and any
 * exception thrown while reading the data all end in a failed, logged result. Only a clean success
 * passes the updated address on.
 */
package app.shopify2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import com.shopify.graphql.support.Error;

public final class AddressUpdateCallback implements Function1 {
   public final ApiModels.GraphQlMutation client;
   public final ResponseCallback callback;

   public AddressUpdateCallback(ApiModels.GraphQlMutation client, ResponseCallback callback) {
      this.client = client;
      this.callback = callback;
   }

   /** For a ResultCallback3 listener, as ShippingSubmitTask hands AddressShippingCallback. */
   public AddressUpdateCallback(ApiModels.GraphQlMutation client, ResultCallback3 callback) {
      // Adapts a ResultCallback3 listener through a method reference, so both constructors share
      // one field and one code path.
      this(client, (ResponseCallback) callback::onResult);
   }

   @Override
   public final Object invoke(Object result) {
      ApiModels.GraphQlMutation client = this.client;
      ResponseCallback callback = this.callback;
      ShopifyResponse response = (ShopifyResponse)result;
      if (response instanceof ShopifyResponse.SuccessResponse) {
         ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse)response;

         try {
            // Top-level GraphQL errors are checked before user errors; only the first error's
            // message is sent.
            if (success.response.hasErrors) {
               ErrorLogger.log(client, response, "Shopify", "customerAddressUpdate", (String)null);
               callback.onResult(false, new Object[]{((com.shopify.graphql.support.Error)success.response.errors.get(0)).message()});
            } else if (!((List)((ApiModels.MutationData)success.response.data).getCustomerAddressUpdate().get("customerUserErrors")).isEmpty()) {
               callback.onResult(false, new Object[]{((ApiModels.CustomerUserError)((List)((ApiModels.MutationData)success.response.data).getCustomerAddressUpdate().get("customerUserErrors")).get(0)).getMessage()});
               ErrorLogger.log(client, response, "Shopify", "customerAddressUpdate", (String)null);
            } else {
               // On success the updated customerAddress entry is the single extra argument.
               callback.onResult(true, new Object[]{(ApiModels.AddressItem)((ApiModels.MutationData)success.response.data).getCustomerAddressUpdate().get("customerAddress")});
            }
         } catch (Exception e) {
            ErrorLogger.log(client, response, "Shopify", "customerAddressUpdate", (String)null);
            callback.onResult(false);
            return Unit.INSTANCE;
         }

         return Unit.INSTANCE;
      } else {
         ErrorLogger.log(client, response, "Shopify", "customerAddressUpdate", (String)null);
         // Any response that is not a SuccessResponse is cast to ErrorResponse, and its error
         // message is the single argument.
         callback.onResult(false, new Object[]{((ShopifyResponse.ErrorResponse)response).error.getMessage()});
         return Unit.INSTANCE;
      }
   }
}
