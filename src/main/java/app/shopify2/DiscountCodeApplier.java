/*
 * Handles the result of the discount-code mutation for a checkout and turns it into a
 * ResultCallback3 outcome. Three failure sources are checked in order: an error response, GraphQL
 * errors on a success response, and user errors in the checkoutDiscountCodeApplyV2 payload. Each
 * is logged through ErrorLogger with the mutation and reported as false with the first message.
 * When the payload has no user errors, the returned checkout becomes the application's current
 * checkout and is passed back with true. Any exception while reading the payload is logged and
 * reported as false without a message.
 */
package app.shopify2;

import android.app.Activity;

import com.belrito.BelritoApplication;

import java.util.List;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DiscountCodeApplier implements Function1 {
    public final ApiModels.GraphQlMutation mutation;
    public final Activity activity;
    public final ResultCallback3 callback;

    public DiscountCodeApplier(ApiModels.GraphQlMutation mutation, Activity activity, ResultCallback3 callback) {
        this.mutation = mutation;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object response) {
        ApiModels.GraphQlMutation mutation = this.mutation;
        Activity activity = this.activity;
        ResultCallback3 callback = this.callback;
        ShopifyResponse response_obj = (ShopifyResponse) response;
        if (response_obj instanceof ShopifyResponse.SuccessResponse) {
            try {
                ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response_obj;
                // GraphQL-level errors take precedence over data. Only the first error's message
                // reaches the callback, and it is delivered on the UI thread via runOnUiThread.
                if (success.response.hasErrors) {
                    ErrorLogger.log(mutation, response_obj, "Shopify", "applyDiscountCode", null);
                    activity.runOnUiThread(
                        () -> callback.onResult(false, success.response.errors.get(0).message())
                    );
                } else if (success.response.data != null) {
                    // The user-error list is read through the generic get. A payload whose list
                    // holds one entry, for example an invalid-code error, takes this branch and
                    // reports that entry's message.
                    if (!((List)
                            ((ApiModels.MutationData)
                                ((ShopifyResponse.SuccessResponse) response_obj).response.data
                            )
                                .getCheckoutDiscountCodeApplyV2()
                                .get("checkoutUserErrors")
                            )
                            .isEmpty()) {
                        ErrorLogger.log(mutation, response_obj, "Shopify", "applyDiscountCode", null);
                        activity.runOnUiThread(
                            () -> callback.onResult(false, ((ApiModels.MutationData) success.response.data)
                                    .getCheckoutDiscountCodeApplyV2().getCheckoutUserErrors().get(0).getMessage())
                        );
                    } else {
                        ApiModels.Basket checkout =
                            (ApiModels.Basket)
                                ((ApiModels.MutationData)
                                    ((ShopifyResponse.SuccessResponse) response_obj).response.data
                                )
                                    .getCheckoutDiscountCodeApplyV2()
                                    .get("checkout");
                        // The checkout is stored app-wide before the callback runs, so code
                        // reacting to success already sees the discounted checkout. This call and
                        // the callback run on the calling thread, not through runOnUiThread.
                        BelritoApplication.instance.setCheckout(checkout);
                        callback.onResult(true, checkout);
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.log(mutation, response_obj, "Shopify", "applyDiscountCode", null);
                callback.onResult(false);
            }
        } else {
            // Any response that is not a SuccessResponse is cast to ErrorResponse, and its error
            // message is forwarded.
            ErrorLogger.log(mutation, response_obj, "Shopify", "applyDiscountCode", null);
            callback.onResult(false, ((ShopifyResponse.ErrorResponse) response_obj).error.getMessage());
        }
        return Unit.INSTANCE;
    }
}
