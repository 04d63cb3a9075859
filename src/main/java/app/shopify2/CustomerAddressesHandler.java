/*
 * Turns a customer-addresses query response into a BoolCallback result. On a clean success it
 * collects the node of each address edge into a list and reports true with that list. A missing
 * address connection, a response with errors, a failed response or any exception is logged under
 * getCustomerAddresses and reported as false. The value sent along with false differs by path: the
 * first GraphQL error message, a single null, the failed response's error message, or nothing
 * after an exception.
 */
package app.shopify2;

import app.shopify.ApiModels;

import app.shopify.ShopifyResponse;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CustomerAddressesHandler implements Function1 {
    public final ApiModels.QueryBuilder queryBuilder;
    public final BoolCallback callback;

    public CustomerAddressesHandler(ApiModels.QueryBuilder queryBuilder, BoolCallback boolCallback) {
        this.queryBuilder = queryBuilder;
        this.callback = boolCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        ApiModels.QueryBuilder queryBuilder = this.queryBuilder;
        BoolCallback callback = this.callback;
        ShopifyResponse result = (ShopifyResponse) obj;
        if (result instanceof ShopifyResponse.SuccessResponse) {
            try {
                if (((ShopifyResponse.SuccessResponse) result).response.hasErrors) {
                    ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCustomerAddresses", null);
                    // Only the first GraphQL error's message is passed on; any further errors are
                    // dropped.
                    callback.onComplete(false, ((com.shopify.graphql.support.Error) ((ShopifyResponse.SuccessResponse) result).response.errors.get(0)).message());
                } else {
                    ApiModels.AddressConnection addresses = (ApiModels.AddressConnection) ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) result).response.data).getCustomer().get("addresses");
                    ArrayList list = new ArrayList<>();
                    // A connection with no edges still succeeds and yields an empty list.
                    if (addresses != null) {
                        for (ApiModels.AddressEdge edge : addresses.getEdges()) {
                            list.add((ApiModels.AddressItem) edge.get("node"));
                        }
                        callback.onComplete(true, list);
                    } else {
                        ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCustomerAddresses", null);
                        // The explicit one-element array sends a single null argument, unlike the
                        // catch below, which sends no extra argument.
                        callback.onComplete(false, new Object[]{null});
                    }
                }
            } catch (Exception e) {
                // Exceptions from the casts or from reading a null customer land here, ending as
                // false with no message.
                ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCustomerAddresses", null);
                callback.onComplete(false);
            }
        } else {
            ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCustomerAddresses", null);
            // Any result that is not b_3 is cast to ShopifyResponse.ErrorResponse, so any other subtype throws
            // ClassCastException.
            callback.onComplete(false, ((ShopifyResponse.ErrorResponse) result).error.getMessage());
        }
        return Unit.INSTANCE;
    }
}
