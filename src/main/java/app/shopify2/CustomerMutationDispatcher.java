package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

import com.belrito.BelritoApplication;
import com.shopify.graphql.support.Error;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Answer of ShopifyApi's customer mutations, on the main thread: mode 0 (customerAccessTokenRenew)
 * goes to AccessTokenRenewRunnable; any other mode is checkoutCustomerAssociateV2, whose checkout
 * becomes the app's checkout and is reported as (true, checkout), or (false, the first error).
 * ShopifyApi names it ResultDispatcher2, whose associate branch (ResponseTask) waits for the blog
 * and password screens' answer classes.
 */
public final class CustomerMutationDispatcher implements Function1 {
    public final ResultCallback2 callback;
    public final ApiModels.GraphQlMutation mutation;
    public final int mode;

    public CustomerMutationDispatcher(ResultCallback2 callback, ApiModels.GraphQlMutation mutation, int mode) {
        this.callback = callback;
        this.mutation = mutation;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object result) {
        ShopifyResponse response = (ShopifyResponse) result;
        Handler main = new Handler(Looper.getMainLooper());
        if (mode == 0) {
            main.post(new AccessTokenRenewRunnable(response, callback, mutation));
        } else {
            main.post(() -> associated(response));
        }
        return Unit.INSTANCE;
    }

    private void associated(ShopifyResponse response) {
        if (!(response instanceof ShopifyResponse.SuccessResponse)) {
            ErrorLogger.log(mutation, response, "Shopify", "associateCustomerWithCheckout", null);
            callback.onResult(false, ((ShopifyResponse.ErrorResponse) response).error.getMessage());
            return;
        }
        ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response;
        ApiModels.MutationData data = (ApiModels.MutationData) success.response.data;
        ApiModels.Payload payload = data == null ? null : data.getCheckoutCustomerAssociateV2();
        if (success.response.hasErrors || payload == null || payload.getCheckout() == null) {
            ErrorLogger.log(mutation, response, "Shopify", "associateCustomerWithCheckout", null);
            callback.onResult(false, success.response.errors.isEmpty() ? null : ((Error) success.response.errors.get(0)).message());
            return;
        }
        BelritoApplication.instance.setCheckout(payload.getCheckout());
        callback.onResult(true, payload.getCheckout());
    }
}
