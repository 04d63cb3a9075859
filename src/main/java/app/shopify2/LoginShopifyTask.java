/*
 * Processes the response to a customerAccessTokenCreate mutation. When a token comes back, it
 * queries the customer with that token and passes the rest of login to a MainThreadPoster2, which
 * receives the response, query, callback, an empty customer holder, the token and its expiry.
 * GraphQL errors, customer user errors, a missing token, an error response or an exception report
 * false to callback, with a message or error object when one is available. Error responses and
 * exceptions are also logged.
 */
package app.shopify2;

import com.belrito.BelritoApplication;

import org.joda.time.DateTime;

import analytics.ShopUtils;
import app.shopify.ApiModels;
import app.shopify.ApiModels.Customer;
import app.shopify.ApiModels.CustomerAccessToken;
import app.shopify.ApiModels.Payload;
import app.shopify.ApiModels.CustomerUserError;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.GraphCall;
import app.shopify.ShopifyResponse;
import app.shopify.ShopifyResponse.ErrorResponse;
import app.shopify.ShopifyResponse.SuccessResponse;
import support.QueryArgument;

public final class LoginShopifyTask implements Runnable {
    public final ShopifyResponse result;
    public final BoolCallback callback;
    public final GraphQlMutation client;

    public LoginShopifyTask(ShopifyResponse result, BoolCallback callback, GraphQlMutation client) {
        this.result = result;
        this.callback = callback;
        this.client = client;
    }

    @Override
    public final void run() {
        ShopifyResponse result = this.result;
        BoolCallback callback = this.callback;
        GraphQlMutation client = this.client;

        if (result instanceof SuccessResponse) {
            try {
                if (((SuccessResponse) result).response.hasErrors) {
                    // Only the first GraphQL error is passed on; if errors were empty, get(0)
                    // would throw and the catch below would report a plain false.
                    callback.onResult(false, ((SuccessResponse) result).response.errors.get(0));
                } else {
                    ApiModels.MutationData response = (ApiModels.MutationData) ((SuccessResponse) result).response.data;
                    if (response != null) {
                        Payload createPayload = (Payload) response.get("customerAccessTokenCreate");
                        CustomerAccessToken accessToken = (CustomerAccessToken) createPayload.get("customerAccessToken");
                        // All three checks must pass before the customer query starts; a payload
                        // without a token falls through to the user error check.
                        if (response.responseData != null && accessToken != null && accessToken.getAccessToken() != null) {
                            String token = accessToken.getAccessToken();
                            DateTime expiresAt = (DateTime) accessToken.get("expiresAt");
                            Customer[] customerHolder = new Customer[1];
                            // The query is built from ShopUtils.allContextList and the new token
                            // wrapped in a QueryArgument, then sent through the application's
                            // graph client.
                            QueryBuilder query = ApiModels.query(ShopUtils.allContextList(), new QueryArgument(token));
                            GraphCall call = BelritoApplication.instance.graphClient().queryGraph(query);
                            MainThreadPoster2 queryCallback = new MainThreadPoster2(result, query, callback, customerHolder, token, expiresAt);
                            // enqueue hands the call off, so on this path this task does not call
                            // callback itself; MainThreadPoster2 receives it instead.
                            call.enqueue(queryCallback);
                        } else if (createPayload.getCustomerUserErrors() != null && createPayload.getCustomerUserErrors().size() > 0) {
                            // Only the first user error's message is reported.
                            callback.onResult(false, ((CustomerUserError) createPayload.getCustomerUserErrors().get(0)).getMessage());
                        } else {
                            callback.onResult(false);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception anywhere above, such as a null payload returned by get, is logged
                // and reported as false without a message.
                ErrorLogger.logGraphError(client, result, "Shopify", "loginShopify", null);
                callback.onResult(false);
            }
        } else {
            ErrorLogger.logGraphError(client, result, "Shopify", "loginShopify", null);
            // Any non-success response is cast to ErrorResponse, and its error object, not a
            // message string, is passed on.
            callback.onResult(false, ((ErrorResponse) result).error);
        }
    }
}
