/*
 * Handles two kinds of Shopify result, chosen by kind. Kind 0 handles the checkout
 * shipping-address update. On success it caches the checkout's total tax and total price in the
 * application's checkoutCache and reports the new shipping address to a BoolCallback. On failure
 * it reports false with the most specific error message it can find. Any other kind parses nothing
 * here and posts a ProductByHandleTask to the main looper with the result, query builder and
 * listener. The constructor takes a Query, but invoke casts target to GraphQlMutation for kind 0
 * and to QueryBuilder otherwise.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import com.belrito.BelritoApplication;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import com.shopify.graphql.support.Query;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShippingAddressHandler implements Function1 {
    public final Object callback;
    public final int kind;
    public final Object target;

    public ShippingAddressHandler(Query query, Object obj2, int kind) {
        this.kind = kind;
        this.target = query;
        this.callback = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    ApiModels.GraphQlMutation mutationQuery = (ApiModels.GraphQlMutation) this.target;
                    BoolCallback callback = (BoolCallback) this.callback;
                    ShopifyResponse result = (ShopifyResponse) obj;
                    if (result instanceof ShopifyResponse.SuccessResponse) {
                        try {
                            // With GraphQL errors, the first checkout user error is reported when
                            // the payload has one; only when data, the payload or its user-error
                            // list is missing or empty does the first GraphQL error message go
                            // out.
                            if (((ShopifyResponse.SuccessResponse) result).response.hasErrors) {
                                ApiErrorLogger.log(mutationQuery, result, "Shopify", "updateShippingAddress", null);
                                if (((ShopifyResponse.SuccessResponse) result).response.data != null && ((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) result).response.data).getCheckoutShippingAddressUpdateV2() != null
                                        && !((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) result).response.data).getCheckoutShippingAddressUpdateV2().getCheckoutUserErrors().isEmpty()) {
                                    callback.onComplete(false, ((ApiModels.UserError) ((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) result).response.data).getCheckoutShippingAddressUpdateV2().getCheckoutUserErrors().get(0)).getMessage());
                                } else {
                                    callback.onComplete(false, ((com.shopify.graphql.support.Error) ((ShopifyResponse.SuccessResponse) result).response.errors.get(0)).message());
                                }
                            } else if (!((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) result).response.data).getCheckoutShippingAddressUpdateV2().getCheckoutUserErrors().isEmpty()) {
                                ApiErrorLogger.log(mutationQuery, result, "Shopify", "updateShippingAddress", null);
                                callback.onComplete(false, ((ApiModels.UserError) ((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) result).response.data).getCheckoutShippingAddressUpdateV2().getCheckoutUserErrors().get(0)).getMessage());
                            } else {
                                ApiModels.Payload payload = ((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) result).response.data).getCheckoutShippingAddressUpdateV2();
                                // Tax and price are cached separately and each only when non-null,
                                // so a checkout missing one still stores the other and still
                                // reports success.
                                if (payload.getCheckout().getTotalTax() != null) {
                                    BelritoApplication.instance.checkoutCache.cacheCheckoutInfo(payload.getCheckout().getTotalTax());
                                }
                                if (payload.getCheckout().getTotalPrice() != null) {
                                    BelritoApplication.instance.checkoutCache.cacheCheckoutExtras(payload.getCheckout().getTotalPrice());
                                }
                                callback.onComplete(true, payload.getCheckout().getShippingAddress());
                            }
                        } catch (Exception e) {
                            ApiErrorLogger.log(mutationQuery, result, "Shopify", "updateShippingAddress", null);
                            callback.onComplete(false);
                        }
                    } else {
                        ApiErrorLogger.log(mutationQuery, result, "Shopify", "updateShippingAddress", null);
                        // Non-success results are cast to ErrorResponse to read the message of
                        // their error.
                        callback.onComplete(false, ((ShopifyResponse.ErrorResponse) result).error.getMessage());
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    ApiModels.QueryBuilder queryBuilder = (ApiModels.QueryBuilder) this.target;
                    analytics.BoolCallback listener = (analytics.BoolCallback) this.callback;
                    ShopifyResponse result = (ShopifyResponse) obj;
                    // The product-by-handle result is processed on the main thread, and invoke
                    // returns before that task runs.
                    new Handler(Looper.getMainLooper()).post(new ProductByHandleTask(result, queryBuilder, listener));
                    return Unit.INSTANCE;
                }
        }
    }
}
