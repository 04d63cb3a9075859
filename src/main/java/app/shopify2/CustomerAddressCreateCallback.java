/*
 * Kotlin Function1 callback that receives the ShopifyResponse for a customer-address-create
 * mutation, reports the outcome to a result callback and returns Unit. It fails on a non-success
 * response, on GraphQL errors, or on a non-empty customerUserErrors list. Each of these is logged
 * under customerAddressCreate and reported with the first message. On success the listener gets
 * true with the created address, and an address-created event is then tracked with the same entry.
 */
package app.shopify2;

import app.shopify.ApiModels;

import com.shopify.graphql.support.Error;
import app.shopify.ApiModels.AddressItem;
import app.shopify.ApiModels.CustomerUserError;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.MutationData;
import app.shopify.ShopifyResponse;
import analytics.EventTracker;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CustomerAddressCreateCallback implements Function1 {
    public final GraphQlMutation mutation;
    public final ResultCallback3 listener;

    public CustomerAddressCreateCallback(GraphQlMutation customerAddressMutation, ResultCallback3 callback) {
        this.mutation = customerAddressMutation;
        this.listener = callback;
    }

    @Override
    public Object invoke(Object result) {
        GraphQlMutation mutation = this.mutation;
        ResultCallback3 listener = this.listener;
        ShopifyResponse result2 = (ShopifyResponse) result;
        if (result2 instanceof ShopifyResponse.SuccessResponse) {
            try {
                if (((ShopifyResponse.SuccessResponse) result2).response.hasErrors) {
                    ErrorLogger.log(mutation, result2, "Shopify", "customerAddressCreate", null);
                    listener.onResult(false, ((com.shopify.graphql.support.Error) ((ShopifyResponse.SuccessResponse) result2).response.errors.get(0)).message());
                } else if (!((List) ((MutationData) ((ShopifyResponse.SuccessResponse) result2).response.data).getCustomerAddressCreate().get("customerUserErrors")).isEmpty()) {
                    ErrorLogger.log(mutation, result2, "Shopify", "customerAddressCreate", null);
                    // The customer user error message is passed as it is, with no prefix, unlike
                    // the checkout handler's "UE " form.
                    listener.onResult(false, ((CustomerUserError) ((List) ((MutationData) ((ShopifyResponse.SuccessResponse) result2).response.data).getCustomerAddressCreate().get("customerUserErrors")).get(0)).getMessage());
                } else {
                    // The created address is read from the customerAddress entry of the create
                    // payload, and the tracker below reads that same entry again.
                    listener.onResult(true, (AddressItem) ((MutationData) ((ShopifyResponse.SuccessResponse) result2).response.data).getCustomerAddressCreate().get("customerAddress"));
                    EventTracker.getInstance().trackAddressCreatedEvent((AddressItem) ((MutationData) ((ShopifyResponse.SuccessResponse) result2).response.data).getCustomerAddressCreate().get("customerAddress"));
                }
            } catch (Exception e) {
                // Unlike the other failure paths, this one reports no message, and it logs the
                // response rather than the exception.
                ErrorLogger.log(mutation, result2, "Shopify", "customerAddressCreate", null);
                listener.onResult(false);
            }
        } else {
            ErrorLogger.log(mutation, result2, "Shopify", "customerAddressCreate", null);
            // Any response that is not a SuccessResponse is cast to ErrorResponse, and its error
            // message is forwarded.
            listener.onResult(false, ((ShopifyResponse.ErrorResponse) result2).error.getMessage());
        }
        return Unit.INSTANCE;
    }
}
