/*
 * Handles the response to the customer default-address query and reports the outcome through
 * callback. It reports the default address if set, otherwise the node of the first saved address
 * edge, otherwise failure. A GraphQL error reports the first error's message, an error response
 * reports its exception message, and any exception while reading the data reports failure with no
 * further argument. Every failure path logs through ErrorLogger under getCustomerDefaultAddress
 * before the callback, and invoke always returns Unit.INSTANCE.
 */
package app.shopify2;

import app.shopify.ApiModels;

import app.shopify.ShopifyResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DefaultAddressHandler implements Function1 {
    public final ApiModels.QueryBuilder addressContext;
    public final BoolCallback callback;
    public DefaultAddressHandler(ApiModels.QueryBuilder addressContext, BoolCallback callback) {
        this.addressContext = addressContext;
        this.callback       = callback;
    }
    @Override
    public final Object invoke(Object result) {
        // The cast sits outside the try, so a result that is not a ShopifyResponse throws here
        // instead of reaching the callback.
        ShopifyResponse response = (ShopifyResponse) result;
        if (response instanceof ShopifyResponse.SuccessResponse) {
            ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response;
            try {
                if (success.response.hasErrors) {
                    ErrorLogger.log(addressContext, response, "Shopify", "getCustomerDefaultAddress", null);
                    // Only the first of the returned errors is passed on.
                    callback.onComplete(false, ((com.shopify.graphql.support.Error) success.response.errors.get(0)).message());
                } else {
                    ApiModels.AddressItem defaultAddress = (ApiModels.AddressItem) ((ApiModels.ProductCollection) success.response.data).getCustomer().get("defaultAddress");
                    if (defaultAddress != null) {
                        callback.onComplete(true, defaultAddress);
                    } else {
                        // Fall back to the first saved address
                        ApiModels.AddressConnection addresses = (ApiModels.AddressConnection) ((ApiModels.ProductCollection) success.response.data).getCustomer().get("addresses");
                        // A missing addresses connection and an empty one are both treated as
                        // having no address.
                        if (addresses != null && !addresses.getEdges().isEmpty()) {
                            callback.onComplete(true, (ApiModels.AddressItem) ((ApiModels.AddressEdge) addresses.getEdges().get(0)).get("node"));
                        } else {
                            ErrorLogger.log(addressContext, response, "Shopify", "getCustomerDefaultAddress", null);
                            // Failure carries a single null argument here, unlike the exception
                            // path, which passes none.
                            callback.onComplete(false, new Object[]{null});
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(addressContext, response, "Shopify", "getCustomerDefaultAddress", null);
                callback.onComplete(false);
            }
        } else {
            ErrorLogger.log(addressContext, response, "Shopify", "getCustomerDefaultAddress", null);
            // Any response that is not a SuccessResponse is cast to ErrorResponse, and its
            // exception's message is passed on.
            callback.onComplete(false, ((ShopifyResponse.ErrorResponse) response).error.getMessage());
        }
        return Unit.INSTANCE;
    }
}
