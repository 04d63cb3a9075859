/*
 * Handles the response of a customerUpdate mutation. A success with no GraphQL errors, non-null
 * data and an empty customerUserErrors list saves the returned customer's id, email, phone and
 * names through ShopUtils.saveUserInfo and reports true. GraphQL errors, user errors and error
 * responses are logged and report false with the first message. An exception while reading the
 * response is logged and reports plain false.
 */
package app.shopify2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import analytics.ShopUtils;
import com.shopify.graphql.support.Error;
import android.util.Log;
import app.shopify.ApiModels;
import app.shopify.ApiModels.Customer;
import app.shopify.ApiModels.Payload;
import app.shopify.ApiModels.CustomerUserError;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ShopifyResponse;
import app.shopify.ShopifyResponse.ErrorResponse;
import app.shopify.ShopifyResponse.SuccessResponse;

public final class UpdateCustomerHandler implements Function1 {
    public final GraphQlMutation client;
    public final BoolCallback callback;

    public UpdateCustomerHandler(GraphQlMutation client, BoolCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        GraphQlMutation client = this.client;
        BoolCallback callback = this.callback;
        ShopifyResponse shopifyResponse = (ShopifyResponse) obj;

        if (shopifyResponse instanceof SuccessResponse) {
            try {
                if (((SuccessResponse) shopifyResponse).response.hasErrors) {
                    ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "updateCustomer", null);
                    // Only the first GraphQL error's message is reported; if errors were empty,
                    // get(0) would throw and the catch would take over.
                    callback.onResult(false, ((Error) ((SuccessResponse) shopifyResponse).response.errors.get(0)).message());
                } else if (((SuccessResponse) shopifyResponse).response.data != null) {
                    ApiModels.MutationData shopifyResponse2 =
                            (ApiModels.MutationData) ((SuccessResponse) shopifyResponse).response.data;
                    Payload customerUpdatePayload =
                            (Payload) shopifyResponse2.get("customerUpdate");
                    // An empty customerUserErrors list is the only sign the update was accepted; a
                    // null list throws into the catch.
                    if (!((List) customerUpdatePayload.get("customerUserErrors")).isEmpty()) {
                        ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "updateCustomer", null);
                        callback.onResult(false,
                                ((CustomerUserError) ((List) customerUpdatePayload.get("customerUserErrors")).get(0)).getMessage());
                    } else {
                        // The data is read again from the same response field already cast above.
                        ApiModels.MutationData shopifyResponse3 =
                                (ApiModels.MutationData) ((SuccessResponse) shopifyResponse).response.data;
                        Customer customer =
                                (Customer) ((Payload) shopifyResponse3.get("customerUpdate")).get("customer");
                        // The id is saved in its toString form; a payload without a customer
                        // throws here and ends in the catch with a plain false.
                        ShopUtils.saveUserInfo(customer.getId().toString(),
                                customer.getEmail(),
                                customer.getPhone(),
                                customer.getFirstName(),
                                customer.getLastName());
                        // Writes a debug-level entry tagged "response" marking success.
                        Log.d("response", "success");
                        callback.onResult(true);
                    }
                }
            } catch (Exception exp) {
                ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "updateCustomer", null);
                callback.onResult(false);
            }
        } else {
            // Any non-success response is cast to ErrorResponse, and its error's message is passed
            // to callback.
            ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "updateCustomer", null);
            callback.onResult(false, ((ErrorResponse) shopifyResponse).error.getMessage());
        }

        // Returns Unit to satisfy Function1.
        return Unit.INSTANCE;
    }
}
