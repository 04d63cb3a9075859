/*
 * Interprets the result of a customer address delete mutation and reports it to a ResultCallback3.
 * A successful response is checked first for top-level GraphQL errors, then for customer user
 * errors in the delete payload. Only when both are absent is it reported as success with the
 * deleted address id. Every failure path logs the mutation and response under the removeAddress
 * label before calling back.
 */
package app.shopify2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import com.shopify.graphql.support.Error;

public final class RemoveAddressCallback implements Function1 {
    public final ApiModels.GraphQlMutation mutation;
    public final ResultCallback3 callback;

    public RemoveAddressCallback(final ApiModels.GraphQlMutation mutation, final ResultCallback3 callback) {
        this.mutation = mutation;
        this.callback = callback;
    }

    @Override
    public Object invoke(final Object response) {
        handleResponse(mutation, callback, (ShopifyResponse) response);
        return Unit.INSTANCE;
    }

    private void handleResponse(final ApiModels.GraphQlMutation mutation, final ResultCallback3 callback, final ShopifyResponse response) {
        if (response instanceof ShopifyResponse.SuccessResponse) {
            try {
                final ShopifyResponse.SuccessResponse data = (ShopifyResponse.SuccessResponse) response;
                // Top-level errors take precedence over user errors, and only the first message of
                // either kind is passed on.
                if (data.response.hasErrors) {
                    ErrorLogger.log(mutation, response, "Shopify", "removeAddress", null);
                    com.shopify.graphql.support.Error error = (com.shopify.graphql.support.Error) data.response.errors.get(0);
                    callback.onResult(false, error.message());
                } else if (!((List) ((ApiModels.MutationData) data.response.data).getCustomerAddressDelete().get("customerUserErrors")).isEmpty()) {
                    ErrorLogger.log(mutation, response, "Shopify", "removeAddress", null);
                    ApiModels.CustomerUserError userError = (ApiModels.CustomerUserError) ((List) ((ApiModels.MutationData) data.response.data)
                            .getCustomerAddressDelete().get("customerUserErrors")).get(0);
                    callback.onResult(false, userError.getMessage());
                } else {
                    callback.onResult(true, (String) ((ApiModels.MutationData) data.response.data).getCustomerAddressDelete().get(
                            "deletedCustomerAddressId"));
                }
            } catch (Exception e) {
                ErrorLogger.log(mutation, response, "Shopify", "removeAddress", null);
                callback.onResult(false);
            }
        } else {
            ErrorLogger.log(mutation, response, "Shopify", "removeAddress", null);
            // The non-success branch casts to ErrorResponse, which throws for any other response
            // type, and forwards that error's message.
            callback.onResult(false, ((ShopifyResponse.ErrorResponse) response).error.getMessage());
        }
    }
}
