/*
 * Turns the response to the credit-card checkout-completion mutation into a true/false report on a
 * ResultCallback3. Three cases count as failure: a response that is not a SuccessResponse, a
 * success flagged with GraphQL errors, and a success whose checkoutUserErrors list is not empty.
 * Each failure is logged through ErrorLogger with a request rebuilt from the stored checkout ID
 * and payment input, then reported as false with the first error's message. A clean result reports
 * true with the payment object from the mutation payload. invoke returns Unit.INSTANCE on every
 * path that does not throw.
 */
package app.shopify2;

import java.util.List;

import app.shopify.ApiModels;
import app.shopify.GraphResponse;
import app.shopify.ShopifyResponse;
import com.shopify.graphql.support.ID;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CheckoutCompleteHandler implements Function1 {
    public final ID checkoutId;
    /**
     * Kept only so ShopifyApi.buildCheckoutRequest can rebuild the request for the error log,
     * together with checkoutId.
     */
    public final ApiModels.CreditCardPaymentInput clientFactory;
    public final ResultCallback3 resultCallback;
    public CheckoutCompleteHandler(final ID checkoutId, final ApiModels.CreditCardPaymentInput clientFactory,
                                   final ResultCallback3 resultCallback) {
        this.checkoutId=checkoutId;
        this.clientFactory=clientFactory;
        this.resultCallback=resultCallback;
    }

    @Override
    public final Object invoke(final Object result) {
        ID id = this.checkoutId;
        ApiModels.CreditCardPaymentInput factory = this.clientFactory;
        ResultCallback3 callback = this.resultCallback;
        // The argument must be a ShopifyResponse, or the cast throws ClassCastException before any
        // callback runs.
        ShopifyResponse response = (ShopifyResponse) result;
        if (response instanceof ShopifyResponse.SuccessResponse) {
            ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response;
            GraphResponse state = success.response;
            // GraphQL errors are checked before the payload is read; the first entry of errors
            // gives the message, so that list must hold at least one element when hasErrors is
            // set.
            if (state.hasErrors) {
                ErrorLogger.log(ShopifyApi.buildCheckoutRequest(id, factory), response, "Shopify", "checkOutCompleteWithCreditCard", null);
                callback.onResult(false, ((com.shopify.graphql.support.Error) success.response.errors.get(0)).message());
            } else if (!((List) ((ApiModels.MutationData) state.data).getCheckoutCompleteWithCreditCardV2().get("checkoutUserErrors")).isEmpty()) {
                // Reached only when there are no GraphQL errors and checkoutUserErrors is not
                // empty; only the first user error's message is passed on.
                ErrorLogger.log(ShopifyApi.buildCheckoutRequest(id, factory), response, "Shopify", "checkOutCompleteWithCreditCard", null);
                callback.onResult(false, ((ApiModels.UserError) ((List) ((ApiModels.MutationData) success.response.data).getCheckoutCompleteWithCreditCardV2().get("checkoutUserErrors")).get(0)).getMessage());
            } else {
                // The payload is the payment field of the mutation result, cast to
                // ApiModels.Payment.
                callback.onResult(true, (ApiModels.Payment) ((ApiModels.MutationData) success.response.data).getCheckoutCompleteWithCreditCardV2().get("payment"));
            }
        } else {
            // Anything that is not a SuccessResponse is cast to ErrorResponse here, so another
            // response subtype would throw.
            ErrorLogger.log(ShopifyApi.buildCheckoutRequest(id, factory), response, "Shopify", "checkOutCompleteWithCreditCard", null);
            callback.onResult(false, ((ShopifyResponse.ErrorResponse) response).error.getMessage());
        }
        return Unit.INSTANCE;
    }
}
