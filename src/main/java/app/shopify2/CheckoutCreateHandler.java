/*
 * Runs as a task over a Shopify response captured at construction and reports the outcome of a
 * checkout-create mutation to a result callback. Three cases fail with a message: a non-success
 * response, GraphQL errors on a success response, and a non-empty list of checkout user errors. On
 * success the returned checkout is stored on the application instance and an order-created event
 * is tracked before the callback hears true. Every failure path first hands the mutation and the
 * response, or the exception message, to ErrorLogger under the same service and operation names.
 */
package app.shopify2;

import app.shopify.ApiModels;

import com.shopify.graphql.support.Error;
import app.shopify.ApiModels.Basket;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.MutationData;
import app.shopify.ApiModels.UserError;
import app.shopify.ShopifyResponse;
import analytics.AnalyticsTracker;
import app.util.DeviceInfo;

import com.belrito.BelritoApplication;

import java.util.List;

public final class CheckoutCreateHandler implements Runnable {
    public final ShopifyResponse result;
    public final GraphQlMutation mutation;
    public final ResultCallback2 listener;

    public CheckoutCreateHandler(ShopifyResponse result, GraphQlMutation checkoutMutation, ResultCallback2 callback) {
        this.result = result;
        this.mutation = checkoutMutation;
        this.listener = callback;
    }

    @Override
    public void run() {
        ShopifyResponse shopifyResponse = result;
        GraphQlMutation checkoutMutation = mutation;
        ResultCallback2 callback = listener;
        if (shopifyResponse instanceof ShopifyResponse.SuccessResponse) {
            try {
                if (((ShopifyResponse.SuccessResponse) shopifyResponse).response.hasErrors) {
                    ErrorLogger.log(checkoutMutation, shopifyResponse, "Shopify", "createCheckout", null);
                    // Only the first error's message reaches the callback; any later errors appear
                    // only in the logged response.
                    callback.onResult(false, ((com.shopify.graphql.support.Error) ((ShopifyResponse.SuccessResponse) shopifyResponse).response.errors.get(0)).message());
                } else if (!((List) ((MutationData) ((ShopifyResponse.SuccessResponse) shopifyResponse).response.data).getCheckoutCreate().get("checkoutUserErrors")).isEmpty()) {
                    ErrorLogger.log(checkoutMutation, shopifyResponse, "Shopify", "createCheckout", null);
                    // The "UE " prefix sets checkout user errors apart from the GraphQL messages
                    // above: a user error with message "Email is invalid" reaches the callback as
                    // "UE Email is invalid".
                    callback.onResult(false, "UE " + ((UserError) ((List) ((MutationData) ((ShopifyResponse.SuccessResponse) shopifyResponse).response.data).getCheckoutCreate().get("checkoutUserErrors")).get(0)).getMessage());
                } else {
                    Basket checkout = (Basket) ((MutationData) ((ShopifyResponse.SuccessResponse) shopifyResponse).response.data).getCheckoutCreate().get("checkout");
                    // The checkout is stored before tracking and before the callback, so it is
                    // already on the application instance when the callback hears true.
                    BelritoApplication.instance.setCheckout(checkout);
                    // The item count is the number of line-item edges, so a checkout with two
                    // edges is tracked with count 2. The currency code is sent as a string and the
                    // amount goes through DeviceInfo.parseDoubleSafe.
                    AnalyticsTracker.getInstance().trackOrderCreated(checkout.getId().toString(), checkout.getLineItems().getEdges().size(), checkout.getTotalPrice().getCurrencyCode().toString(), DeviceInfo.parseDoubleSafe(checkout.getTotalPrice().getAmount()));
                    callback.onResult(true);
                }
            } catch (Exception e2) {
                // Any exception in the success branch, such as a failed cast or a null field,
                // lands here. Its message is logged in place of the response and is also the
                // failure text.
                ErrorLogger.log(checkoutMutation, e2.getMessage(), "Shopify", "createCheckout", null);
                callback.onResult(false, e2.getMessage());
            }
        } else {
            ErrorLogger.log(checkoutMutation, shopifyResponse, "Shopify", "createCheckout", null);
            // Any response that is not a SuccessResponse is cast to ErrorResponse, and its error
            // message becomes the failure text.
            callback.onResult(false, ((ShopifyResponse.ErrorResponse) shopifyResponse).error.getMessage());
        }
    }
}
