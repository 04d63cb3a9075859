/*
 * Turns a ShopifyResponse into a true/false report on a ResultCallback3 for one of two operations,
 * chosen by mode. Mode 0 handles the customerRecover mutation, with target being the mutation to
 * log. Any other mode handles a payment node query, with target being the checkout ID used to
 * rebuild the query for logging. Failures are logged through ErrorLogger under Shopify and an
 * operation name, then reported as false, with a message where one is available. The handler runs
 * on whatever thread invokes it and returns Unit.
 */
package app.shopify2;

import android.text.TextUtils;

import app.shopify.ShopifyResponse;
import app.shopify.ApiModels;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.ID;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultDispatcher3 implements Function1 {
    public final int mode;
    /**
     * Its type depends on mode: an ApiModels.GraphQlMutation for 0 and an ID for any other value;
     * a mismatch throws ClassCastException in invoke.
     */
    public final Object target;
    public final ResultCallback3 callback;
    public ResultDispatcher3(final Object target, final ResultCallback3 callback, final int mode) {
        this.mode=mode;
        this.target=target;
        this.callback=callback;
    }

    @Override
    public final Object invoke(final Object result) {
        switch (mode) {
            case 0: {
                final ApiModels.GraphQlMutation mutation = (ApiModels.GraphQlMutation) this.target;
                final ResultCallback3 callback = this.callback;
                final ShopifyResponse response = (ShopifyResponse) result;
                if (response instanceof ShopifyResponse.SuccessResponse) {
                    // Any exception while reading the response, such as an empty errors list or
                    // data of an unexpected type, is caught below and reported as a plain false.
                    try {
                        if (((ShopifyResponse.SuccessResponse) response).response.hasErrors) {
                            ErrorLogger.log(mutation, response, "Shopify", "resetPasswordShopify", null);
                            callback.onResult(false, ((Error) ((ShopifyResponse.SuccessResponse) response).response.errors.get(0)).message());
                        } else if (((ShopifyResponse.SuccessResponse) response).response.data != null) {
                            ApiModels.MutationData data = (ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) response).response.data;
                            // A null customerUserErrors list and an empty one both count as
                            // success.
                            if (data.getCustomerRecover().getCustomerUserErrors() != null) {
                                if (data.getCustomerRecover().getCustomerUserErrors().size() > 0) {
                                    // The message goes in a one-element array, which the varargs
                                    // callback receives directly as its payload.
                                    Object[] passwordResetMessage = new Object[1];
                                    passwordResetMessage[0] = ((ApiModels.CustomerUserError) data.getCustomerRecover().getCustomerUserErrors().get(0)).getMessage();
                                    callback.onResult(false, passwordResetMessage);
                                    ErrorLogger.log(mutation, response, "Shopify", "resetPasswordShopify", null);
                                } else {
                                    callback.onResult(true);
                                }
                            } else {
                                callback.onResult(true);
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(mutation, response, "Shopify", "resetPasswordShopify", null);
                        // No message is passed here, so the payload is an empty array.
                        callback.onResult(false);
                    }
                } else {
                    ErrorLogger.log(mutation, response, "Shopify", "resetPasswordShopify", null);
                    callback.onResult(false, ((ShopifyResponse.ErrorResponse) response).error.getMessage());
                }
                return Unit.INSTANCE;
            }
            default: {
                final ID checkoutId = (ID) this.target;
                final ResultCallback3 callback = this.callback;
                final ShopifyResponse response = (ShopifyResponse) result;
                if (response instanceof ShopifyResponse.SuccessResponse) {
                    try {
                        if (((ShopifyResponse.SuccessResponse) response).response.hasErrors) {
                            // Only the ID is stored, so the query is rebuilt from it for the log.
                            ErrorLogger.log(ShopifyApi.buildQueryWithFields(checkoutId), response, "Shopify", "completeOrderPayment", null);
                            callback.onResult(false, ((Error) ((ShopifyResponse.SuccessResponse) response).response.errors.get(0)).message());
                        } else {
                            // The node must be an ApiModels.Payment inside an
                            // ApiModels.ProductCollection; any other type throws and lands in the
                            // catch below.
                            AbstractResponse payment = (ApiModels.Payment) ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) response).response.data).getNode();
                            // TextUtils.isEmpty treats null and "" alike, so only a non-empty
                            // errorMessage counts as failure.
                            if (!TextUtils.isEmpty((String) payment.get("errorMessage"))) {
                                ErrorLogger.log(ShopifyApi.buildQueryWithFields(checkoutId), response, "Shopify", "completeOrderPayment", null);
                                callback.onResult(false, (String) payment.get("errorMessage"));
                            } else {
                                callback.onResult(true);
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(ShopifyApi.buildQueryWithFields(checkoutId), response, "Shopify", "completeOrderPayment", null);
                        callback.onResult(false);
                    }
                } else {
                    ErrorLogger.log(ShopifyApi.buildQueryWithFields(checkoutId), response, "Shopify", "completeOrderPayment", null);
                    // Non-success responses are cast to ErrorResponse, and the message of its
                    // error is passed on.
                    callback.onResult(false, ((ShopifyResponse.ErrorResponse) response).error.getMessage());
                }
                return Unit.INSTANCE;
            }
        }
    }
}
