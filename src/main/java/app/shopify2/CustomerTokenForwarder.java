package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

import com.shopify.graphql.support.Error;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Answer of ShopifyApi.addCustomAttributes (customerAccessTokenCreate), on the main thread: reports
 * (true, access token, expiry) or (false, the first customer or GraphQL error's message).
 * ShopifyApi names it MainThreadResultForwarder, whose LoginShopifyTask (which goes on to read the
 * customer) waits for the login screen's classes.
 */
public final class CustomerTokenForwarder implements Function1 {
    public final ResultCallback3 callback;
    public final ApiModels.GraphQlMutation mutation;

    public CustomerTokenForwarder(ResultCallback3 callback, ApiModels.GraphQlMutation mutation) {
        this.callback = callback;
        this.mutation = mutation;
    }

    @Override
    public Object invoke(Object result) {
        ShopifyResponse response = (ShopifyResponse) result;
        new Handler(Looper.getMainLooper()).post(() -> report(response));
        return Unit.INSTANCE;
    }

    private void report(ShopifyResponse response) {
        if (!(response instanceof ShopifyResponse.SuccessResponse)) {
            ErrorLogger.log(mutation, response, "Shopify", "loginShopify", null);
            callback.onResult(false, ((ShopifyResponse.ErrorResponse) response).error.getMessage());
            return;
        }
        ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response;
        if (success.response.hasErrors) {
            callback.onResult(false, ((Error) success.response.errors.get(0)).message());
            return;
        }
        ApiModels.Payload payload = ((ApiModels.MutationData) success.response.data).getCustomerAccessTokenCreate();
        ApiModels.CustomerAccessToken token = payload == null ? null : payload.getCustomerAccessToken();
        if (token != null && token.getAccessToken() != null) {
            callback.onResult(true, token.getAccessToken(), token.getExpiresAt());
        } else if (payload != null && payload.getCustomerUserErrors() != null && !payload.getCustomerUserErrors().isEmpty()) {
            callback.onResult(false, payload.getCustomerUserErrors().get(0).getMessage());
        } else {
            callback.onResult(false);
        }
    }
}
