/*
 * Interprets the result of a customer default address update mutation and reports it to a
 * ResultCallback3. Top-level GraphQL errors are checked first, then customer user errors in the
 * update payload, and the first message of the matching kind is reported as a failure. Otherwise
 * the customer's new defaultAddress is returned as an AddressItem. Every failure path logs the
 * mutation and response under the setDefaultAddress label.
 */
package app.shopify2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import com.shopify.graphql.support.Error;

public final class SetDefaultAddressCallback implements Function1 {
    public final ApiModels.GraphQlMutation mutation;
    public final ResultCallback3 callback;

    public SetDefaultAddressCallback(final ApiModels.GraphQlMutation mutation, final ResultCallback3 callback) {
        this.mutation = mutation;
        this.callback = callback;
    }

    @Override
    public Object invoke(final Object response) {
        handleResponse(mutation, callback, (ShopifyResponse) response);
        return Unit.INSTANCE;
    }

    private void handleResponse(final ApiModels.GraphQlMutation mutation, final ResultCallback3 resultCallback3, final ShopifyResponse response) {
        if (response instanceof ShopifyResponse.SuccessResponse) {
            try {
                final ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response;
                if (success.response.hasErrors) {
                    ErrorLogger.log(mutation, response, "Shopify", "setDefaultAddress", null);
                    final Error error = (Error) success.response.errors.get(0);
                    resultCallback3.onResult(false, error.message());
                } else if (!((List) ((ApiModels.MutationData) success.response.data).getCustomerDefaultAddressUpdate().get("customerUserErrors")).isEmpty()) {
                    ErrorLogger.log(mutation, response, "Shopify", "setDefaultAddress", null);
                    resultCallback3.onResult(false,
                            ((ApiModels.CustomerUserError) ((List) ((ApiModels.MutationData) success.response.data).getCustomerDefaultAddressUpdate().get(
                                    "customerUserErrors")).get(0)).getMessage()
                    );
                } else {
                    // The customer object must be present in the payload; if it is null the lookup
                    // throws, and the catch below reports a failure.
                    resultCallback3.onResult(true,
                            (ApiModels.AddressItem) ((ApiModels.Customer) ((ApiModels.MutationData) success.response.data).getCustomerDefaultAddressUpdate().get("customer"))
                                    .get("defaultAddress"));
                }
            } catch (Exception e) {
                ErrorLogger.log(mutation, response, "Shopify", "setDefaultAddress", null);
                resultCallback3.onResult(false);
            }
        } else {
            ErrorLogger.log(mutation, response, "Shopify", "setDefaultAddress", null);
            // The non-success branch casts the response to ErrorResponse and forwards its error's
            // message.
            resultCallback3.onResult(false, ((ShopifyResponse.ErrorResponse) response).error.getMessage());
        }
    }
}
