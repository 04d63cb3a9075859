package app.shopify2;

import com.belrito.BelritoApplication;

import org.joda.time.DateTime;

import analytics.ShopUtils;
import calls.QueryCall;
import graph.GraphResponse;
import app.shopify.ApiModels;
import app.shopify.ApiModels.Customer;
import app.shopify.ApiModels.CustomerAccessToken;
import app.shopify.ApiModels.CustomerAccessTokenCreatePayload;
import app.shopify.ApiModels.CustomerUserError;
import app.shopify.ApiModels.GraphQlClient;
import app.shopify.ApiModels.QueryBuilder;
import shopify.GraphCall;
import shopify.ShopifyResponse;
import shopify.ShopifyResponse.ShopifyError;
import shopify.ShopifyResponse.ShopifySuccess;
import support.QueryArgument;

/**
 * Handles the customer-access-token mutation result. With a token it starts a customer query using
 * that token; otherwise it reports failure through the callback.
 */
public final class LoginShopifyTask implements Runnable {
    public final ShopifyResponse result;
    public final BoolCallback callback;
    public final GraphQlClient client;

    public LoginShopifyTask(ShopifyResponse result, BoolCallback callback, GraphQlClient client) {
        this.result = result;
        this.callback = callback;
        this.client = client;
    }

    @Override
    public final void run() {
        ShopifyResponse result = this.result;
        BoolCallback callback = this.callback;
        GraphQlClient client = this.client;

        // Responses are assumed to be either ShopifySuccess or ShopifyError. The else branch casts
        // to ShopifyError without a check and outside the try.
        if (result instanceof ShopifySuccess) {
            try {
                if (((ShopifySuccess) result).result.hasErrors) {
                    // For GraphQL-level errors, only the first error item is passed on.
                    callback.onResult(false, ((ShopifySuccess) result).result.items.get(0));
                } else {
                    GraphResponse response = (ApiModels.MutationData) ((ShopifySuccess) result).result.data;
                    if (response != null) {
                        CustomerAccessTokenCreatePayload createPayload = (CustomerAccessTokenCreatePayload) response.get("customerAccessTokenCreate");
                        CustomerAccessToken accessToken = (CustomerAccessToken) createPayload.get("customerAccessToken");
                        // The customer query starts only when responseData, the token object and
                        // the token string are all non-null.
                        if (response.responseData != null && accessToken != null && accessToken.getAccessToken() != null) {
                            String token = accessToken.getAccessToken();
                            DateTime expiresAt = (DateTime) accessToken.get("expiresAt");
                            // A one-element array gives the query callback a slot it can write
                            // into.
                            Customer[] customerHolder = new Customer[1];
                            QueryBuilder query = ApiModels.buildQuery(ShopUtils.getContextList(), new QueryArgument(token));
                            GraphCall call = BelritoApplication.instance.graphClient().query(query);
                            CustomerQueryCallback queryCallback = new CustomerQueryCallback(result, query, callback, customerHolder, token, expiresAt);
                            ((QueryCall) call).enqueue(queryCallback);
                        } else if (createPayload.getCustomerUserErrors() != null && createPayload.getCustomerUserErrors().size() > 0) {
                            // Only the first customer user error's message is reported.
                            callback.onResult(false, ((CustomerUserError) createPayload.getCustomerUserErrors().get(0)).getMessage());
                        } else {
                            callback.onResult(false);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logGraphError(client, result, "Shopify", "loginShopify", null);
                callback.onResult(false);
            }
        } else {
            ErrorLogger.logGraphError(client, result, "Shopify", "loginShopify", null);
            callback.onResult(false, ((ShopifyError) result).error);
        }
    }
}
