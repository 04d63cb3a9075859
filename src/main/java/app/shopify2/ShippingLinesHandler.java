/*
 * Handles the reply to one of two checkout mutations, picked by operation: 0 for a shipping-line
 * update and any other value for an email update. Both branches follow the same ladder. Server
 * errors report the first error's message, and checkout user errors report the first user error's
 * message. A clean reply stores the returned checkout in the application and reports true.
 * Failures are logged with the mutation builder under the matching operation name,
 * "updateShippingLines" or "updateCheckoutEmailAddress".
 */
package app.shopify2;

import app.shopify.ApiModels;

import app.shopify.ShopifyResponse;

import com.belrito.BelritoApplication;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShippingLinesHandler implements Function1 {
    /**
     * 0 selects the shipping-line branch, and every other value selects the email branch.
     */
    public final int operation;
    public final ApiModels.GraphQlMutation builder;
    public final ResultCallback3 callback;

    /**
     * Arguments come in the order builder, callback, operation, unlike the order of the fields.
     */
    public ShippingLinesHandler(ApiModels.GraphQlMutation builder, ResultCallback3 callback, int operation) {
        this.operation = operation;
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object result) {
        // Shared by both branches; it holds the checkoutUserErrors list of the chosen mutation
        // payload.
        List userErrors;
        switch (this.operation) {
            case 0:
                ApiModels.GraphQlMutation builder = this.builder;
                ResultCallback3 callback = this.callback;
                ShopifyResponse resp = (ShopifyResponse) result;
                if (resp instanceof ShopifyResponse.SuccessResponse) {
                    try {
                        if (((ShopifyResponse.SuccessResponse) resp).response.hasErrors) {
                            // Server error
                            ErrorLogger.log(builder, resp, "Shopify", "updateShippingLines", null);
                            // An empty error list throws inside the try, so the catch logs a
                            // second time and reports false with no message.
                            callback.onResult(false, ((com.shopify.graphql.support.Error) ((ShopifyResponse.SuccessResponse) resp).response.errors.get(0)).message());
                        } else {
                            // A null payload or a null checkoutUserErrors list throws
                            // NullPointerException, which the catch turns into a logged false.
                            userErrors = (List) ((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) resp).response.data).getCheckoutShippingLineUpdate().get("checkoutUserErrors");
                            if (!userErrors.isEmpty()) {
                                ErrorLogger.log(builder, resp, "Shopify", "updateShippingLines", null);
                                // The list is read again from the response instead of reusing
                                // userErrors; only its first entry's message is reported.
                                callback.onResult(false, (((ApiModels.UserError) ((List) ((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) resp).response.data).getCheckoutShippingLineUpdate().get("checkoutUserErrors")).get(0)).getMessage()));
                            } else {
                                Object model = ((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) resp).response.data).getCheckoutShippingLineUpdate().get("checkout");
                                ApiModels.Basket checkout = (ApiModels.Basket) model;
                                // In this branch a null checkout reports false with an empty
                                // message, and the callback runs before the log call, the reverse
                                // of the other failure paths.
                                if (checkout != null) {
                                    BelritoApplication.instance.setCheckout(checkout);
                                    callback.onResult(true);
                                } else {
                                    callback.onResult(false, "");
                                    ErrorLogger.log(builder, resp, "Shopify", "updateShippingLines", null);
                                }
                            }
                        }
                    } catch (java.lang.Exception e) {
                        ErrorLogger.log(builder, resp, "Shopify", "updateShippingLines", null);
                        callback.onResult(false);
                    }
                } else {
                    // Any response other than ShopifyResponse.SuccessResponse is taken to be an ShopifyResponse.ErrorResponse. The cast
                    // sits outside the try.
                    ErrorLogger.log(builder, resp, "Shopify", "updateShippingLines", null);
                    callback.onResult(false, ((ShopifyResponse.ErrorResponse) resp).error.getMessage());
                }
                return Unit.INSTANCE;
            default:
                // These are the locals declared in case 0; a switch block shares one scope across
                // its cases, and each one is assigned again here before use.
                builder = this.builder;
                callback = this.callback;
                resp = (ShopifyResponse) result;
                if (resp instanceof ShopifyResponse.SuccessResponse) {
                    try {
                        if (((ShopifyResponse.SuccessResponse) resp).response.hasErrors) {
                            // Server error
                            ErrorLogger.log(builder, resp, "Shopify", "updateCheckoutEmailAddress", null);
                            callback.onResult(false, ((com.shopify.graphql.support.Error) ((ShopifyResponse.SuccessResponse) resp).response.errors.get(0)).message());
                        } else {
                            // The same ladder applies, read from the getCheckoutEmailUpdateV2
                            // payload instead.
                            userErrors = (List) ((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) resp).response.data).getCheckoutEmailUpdateV2().get("checkoutUserErrors");
                            if (!userErrors.isEmpty()) {
                                ErrorLogger.log(builder, resp, "Shopify", "updateCheckoutEmailAddress", null);
                                callback.onResult(false, (((ApiModels.UserError) ((List) ((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) resp).response.data).getCheckoutEmailUpdateV2().get("checkoutUserErrors")).get(0)).getMessage()));
                            } else {
                                // The checkout is read through getCheckout() rather than
                                // get("checkout") as in the shipping branch.
                                Object model = ((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) resp).response.data).getCheckoutEmailUpdateV2().getCheckout();
                                ApiModels.Basket checkout2 = (ApiModels.Basket) model;
                                // Unlike the shipping branch, whatever getCheckout() returns, null
                                // included, goes to setCheckout and is reported as true.
                                BelritoApplication.instance.setCheckout(checkout2);
                                callback.onResult(true);
                            }
                        }
                    } catch (java.lang.Exception e) {
                        ErrorLogger.log(builder, resp, "Shopify", "updateCheckoutEmailAddress", null);
                        callback.onResult(false);
                    }
                } else {
                    ErrorLogger.log(builder, resp, "Shopify", "updateCheckoutEmailAddress", null);
                    // As in case 0, a response of another type throws here, to the caller.
                    callback.onResult(false, ((ShopifyResponse.ErrorResponse) resp).error.getMessage());
                }
                // Both branches end by returning Unit.INSTANCE; the result travels only through
                // the callback.
                return Unit.INSTANCE;
        }
    }
}
