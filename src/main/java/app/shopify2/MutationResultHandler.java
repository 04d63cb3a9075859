/*
 * Turns a Shopify mutation response into a callback result, with branch picking the mutation. Both
 * paths log failures through ErrorLogger under the mutation name before calling back, and both
 * return Unit.INSTANCE. On success the address path caches the checkout's totalTax and totalPrice
 * and returns the shipping address. The discount path instead replaces the application's checkout
 * with the returned one.
 */
package app.shopify2;

import app.shopify.ApiModels;

import app.shopify.ShopifyResponse;
import com.shopify.graphql.support.AbstractResponse;

import com.belrito.BelritoApplication;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MutationResultHandler implements Function1 {
    /**
     * 0 selects the shipping address update; every other value selects discount code removal.
     */
    public final int branch;
    public final ApiModels.GraphQlMutation callbackContext;
    public final BoolCallback callback;
    /** The same, for a plain result callback (the basket's discount removal hands one). */
    public MutationResultHandler(ApiModels.GraphQlMutation callbackContext, ResultCallback3 callback, int branch) {
        // The ResultCallback3 is adapted with a method reference, so it ends up in the same
        // callback field as a BoolCallback.
        this(callbackContext, callback::onResult, branch);
    }

    public MutationResultHandler(ApiModels.GraphQlMutation callbackContext, BoolCallback callback, int branch) {
        this.branch          = branch;
        this.callbackContext = callbackContext;
        this.callback        = callback;
    }
    @Override
    public final Object invoke(Object result) {
        switch (branch) {
            case 0: {
                // Result of the shipping address update
                ShopifyResponse response = (ShopifyResponse) result;
                if (response instanceof ShopifyResponse.SuccessResponse) {
                    ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response;
                    try {
                        ApiModels.MutationData mutation = (ApiModels.MutationData) success.response.data;
                        // Checkout user errors are checked before GraphQL errors, and only the
                        // first user error's message is passed on.
                        if (success.response.data != null && mutation.getCheckoutShippingAddressUpdateV2() != null && !mutation.getCheckoutShippingAddressUpdateV2().getCheckoutUserErrors().isEmpty()) {
                            ErrorLogger.log(callbackContext, response, "Shopify", "setShippingAddress", null);
                            callback.onComplete(false, ((ApiModels.UserError) mutation.getCheckoutShippingAddressUpdateV2().getCheckoutUserErrors().get(0)).getMessage());
                        } else if (success.response.hasErrors) {
                            ErrorLogger.log(callbackContext, response, "Shopify", "setShippingAddress", null);
                            callback.onComplete(false, ((com.shopify.graphql.support.Error) success.response.errors.get(0)).message());
                        } else if (!mutation.getCheckoutShippingAddressUpdateV2().getCheckoutUserErrors().isEmpty()) {
                            ErrorLogger.log(callbackContext, response, "Shopify", "setShippingAddress", null);
                            callback.onComplete(false, ((ApiModels.UserError) mutation.getCheckoutShippingAddressUpdateV2().getCheckoutUserErrors().get(0)).getMessage());
                        } else {
                            ApiModels.Payload payload = mutation.getCheckoutShippingAddressUpdateV2();
                            // totalTax and totalPrice are each cached only when present. The
                            // callback then receives the checkout's shipping address.
                            if (payload.getCheckout().getTotalTax() != null) {
                                BelritoApplication.instance.checkoutCache.cacheCheckoutInfo(payload.getCheckout().getTotalTax());
                            }
                            if (payload.getCheckout().getTotalPrice() != null) {
                                BelritoApplication.instance.checkoutCache.cacheCheckoutExtras(payload.getCheckout().getTotalPrice());
                            }
                            callback.onComplete(true, payload.getCheckout().getShippingAddress());
                        }
                    } catch (Exception e) {
                        // Any exception while reading the payload reports failure with no message.
                        ErrorLogger.log(callbackContext, response, "Shopify", "setShippingAddress", null);
                        callback.onComplete(false);
                    }
                } else {
                    ErrorLogger.log(callbackContext, response, "Shopify", "setShippingAddress", null);
                    // A response that is not a SuccessResponse is cast to ErrorResponse, and its
                    // exception message is passed on.
                    callback.onComplete(false, ((ShopifyResponse.ErrorResponse) response).error.getMessage());
                }
                return Unit.INSTANCE;
            }
            default: {
                // Result of removing the discount code
                ShopifyResponse response = (ShopifyResponse) result;
                if (response instanceof ShopifyResponse.SuccessResponse) {
                    ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response;
                    AbstractResponse data = success.response.data;
                    // Missing data or a missing payload counts as failure, the same as a user
                    // error.
                    if (data != null && ((ApiModels.MutationData) data).getCheckoutDiscountCodeRemove() != null) {
                        ApiModels.MutationData mutation = (ApiModels.MutationData) success.response.data;
                        // checkoutUserErrors is read from the payload as a List. Any entry means
                        // failure, with no message.
                        if (!((List) mutation.getCheckoutDiscountCodeRemove().get("checkoutUserErrors")).isEmpty()) {
                            ErrorLogger.log(callbackContext, response, "Shopify", "removeDiscountCode", null);
                            callback.onComplete(false);
                        } else {
                            // The returned checkout replaces the application's one before the
                            // callback runs, so the callback already sees the new checkout.
                            BelritoApplication.instance.setCheckout((ApiModels.Basket) mutation.getCheckoutDiscountCodeRemove().get("checkout"));
                            callback.onComplete(true);
                        }
                    } else {
                        ErrorLogger.log(callbackContext, response, "Shopify", "removeDiscountCode", null);
                        callback.onComplete(false);
                    }
                } else {
                    ErrorLogger.log(callbackContext, response, "Shopify", "removeDiscountCode", null);
                    callback.onComplete(false);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
