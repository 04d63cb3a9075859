/*
 * Handles the reply to a customer-orders query and reports the result to ResultCallback3. Server
 * errors report false with the first error's message. A clean reply reports true with the
 * customer's orders connection. A parse failure reports false with no message. Each failure path
 * also logs the query under "getCustomerOrders".
 */
package app.shopify2;

import app.shopify.ApiModels;

import app.shopify.ShopifyResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CustomerOrdersHandler implements Function1 {
    public final ApiModels.QueryBuilder client;
    public final ResultCallback3 callback;

    @Override
    public final Object invoke(Object result) {
        ApiModels.QueryBuilder client = this.client;
        ResultCallback3 callback = this.callback;
        ShopifyResponse resp = (ShopifyResponse) result;
        if (resp instanceof ShopifyResponse.SuccessResponse) {
            try {
                if (((ShopifyResponse.SuccessResponse) resp).response.hasErrors) {
                    ErrorLogger.log(client, resp, "Shopify", "getCustomerOrders", null);
                    // errors.get(0) needs at least one error once hasErrors is set; an empty list
                    // throws inside the try, so the catch logs a second time and reports false
                    // with no message.
                    callback.onResult(false, ((com.shopify.graphql.support.Error) ((ShopifyResponse.SuccessResponse) resp).response.errors.get(0)).message());
                } else {
                    // A null customer, or an orders value of another type, throws inside the try
                    // and lands in the catch below.
                    Object queryRoot = ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) resp).response.data).getCustomer().get("orders");
                    ApiModels.OrderConnection orderItem = (ApiModels.OrderConnection) queryRoot;
                    callback.onResult(true, orderItem);
                }
            } catch (Exception e) {
                // Any exception, including one raised inside the callback on the paths above, ends
                // here as a logged false.
                ErrorLogger.log(client, resp, "Shopify", "getCustomerOrders", null);
                callback.onResult(false);
            }
        } else {
            // A response that is not ShopifyResponse.SuccessResponse is cast to ShopifyResponse.ErrorResponse outside the try, so any
            // other type throws to the caller.
            ErrorLogger.log(client, resp, "Shopify", "getCustomerOrders", null);
            callback.onResult(false, ((ShopifyResponse.ErrorResponse) resp).error.getMessage());
        }
        return Unit.INSTANCE;
    }


    public CustomerOrdersHandler(ApiModels.QueryBuilder client, ResultCallback3 callback) {
        this.client = client;
        this.callback = callback;
    }
}
