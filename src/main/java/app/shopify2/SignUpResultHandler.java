/*
 * Kotlin Function1 callback that turns the response to a customer-create mutation into a result
 * for a callback and returns Unit. A success response with no errors and a created customer yields
 * true with the customer id, followed by a sign-up event. Every other path logs under
 * signUpShopify and yields false. The failure message is the first GraphQL error, the first
 * customer user error, or an empty string when data, the create payload or the message is missing.
 */
package app.shopify2;

import app.shopify.ApiModels;

import com.shopify.graphql.support.Error;
import app.shopify.ApiModels.Customer;
import app.shopify.ApiModels.CustomerUserError;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.MutationData;
import app.shopify.ShopifyResponse;
import analytics.EventTracker;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SignUpResultHandler implements Function1 {
    public final GraphQlMutation mutation;
    public final ResultCallback3 listener;

    public SignUpResultHandler(GraphQlMutation customerMutation, ResultCallback3 callback) {
        this.mutation = customerMutation;
        this.listener = callback;
    }

    @Override
    public Object invoke(Object result) {
        GraphQlMutation mutation = this.mutation;
        ResultCallback3 listener = this.listener;
        ShopifyResponse result2 = (ShopifyResponse) result;
        if (result2 instanceof ShopifyResponse.SuccessResponse) {
            try {
                if (((ShopifyResponse.SuccessResponse) result2).response.hasErrors) {
                    ErrorLogger.log(mutation, result2, "Shopify", "signUpShopify", null);
                    listener.onResult(false, ((Error) ((ShopifyResponse.SuccessResponse) result2).response.errors.get(0)).message());
                } else {
                    MutationData data = (MutationData) ((ShopifyResponse.SuccessResponse) result2).response.data;
                    // Missing data or a missing customerCreate payload is reported as failure with
                    // an empty message rather than thrown.
                    if (data == null || data.getCustomerCreate() == null) {
                        ErrorLogger.log(mutation, result2, "Shopify", "signUpShopify", null);
                        listener.onResult(false, "");
                    } else {
                        Customer customer = (Customer) data.getCustomerCreate().get("customer");
                        // Without a customer the sign-up did not succeed, and the reason is looked
                        // up in customerUserErrors.
                        if (customer != null) {
                            listener.onResult(true, customer.getId());
                            EventTracker.getInstance().trackSignUp(customer);
                        } else {
                            ErrorLogger.log(mutation, result2, "Shopify", "signUpShopify", null);
                            List<CustomerUserError> list = (List<CustomerUserError>) data.getCustomerCreate().get("customerUserErrors");
                            // A null list, a null first entry or a null message each fall back to
                            // an empty string. An empty list makes get(0) throw
                            // IndexOutOfBoundsException, which the catch below turns into
                            // onResult(false) with no message.
                            if (list == null || list.get(0) == null || list.get(0).getMessage() == null) {
                                listener.onResult(false, "");
                            } else {
                                listener.onResult(false, list.get(0).getMessage());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Logs the response, not the exception, and reports false without a message.
                ErrorLogger.log(mutation, result2, "Shopify", "signUpShopify", null);
                listener.onResult(false);
            }
        } else {
            ErrorLogger.log(mutation, result2, "Shopify", "signUpShopify", null);
            listener.onResult(false, ((ShopifyResponse.ErrorResponse) result2).error.getMessage());
        }
        return Unit.INSTANCE;
    }
}
