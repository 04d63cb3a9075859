/*
 * Handles the response of a checkout gift card removal mutation. A success with no GraphQL errors
 * and no checkoutUserErrors stores the checkout id, sets the returned checkout on the application
 * and reports true. GraphQL errors, user errors and error responses are logged and report false
 * with the first message. Any exception is logged and reports plain false.
 */
package app.shopify2;

import com.belrito.BelritoApplication;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import analytics.SessionManager;
import com.shopify.graphql.support.ID;
import app.shopify.ShopifyResponse.SuccessResponse;
import app.shopify.ApiModels;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ShopifyResponse;
import app.shopify.ShopifyResponse.ErrorResponse;
import com.shopify.graphql.support.Error;

public final class RemoveGiftCardHandler implements Function1 {
    public final GraphQlMutation client;
    public final BoolCallback callback;
    public final ID checkout;

    public RemoveGiftCardHandler(GraphQlMutation client, BoolCallback callback, ID checkout) {
        this.client = client;
        this.callback = callback;
        this.checkout = checkout;
    }

    @Override
    public final Object invoke(Object obj) {
        GraphQlMutation client = this.client;
        BoolCallback callback = this.callback;
        ID checkout = this.checkout;
        ShopifyResponse shopifyResponse = (ShopifyResponse) obj;

        try {
            if (shopifyResponse instanceof SuccessResponse) {
                if (((SuccessResponse) shopifyResponse).response.hasErrors) {
                    ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "removeGiftCard", null);
                    // Only the first GraphQL error's message is passed to callback.
                    callback.onResult(false, ((Error) ((SuccessResponse) shopifyResponse).response.errors.get(0)).message());
                } else if (!((List) ((ApiModels.MutationData) ((SuccessResponse) shopifyResponse).response.data).getCheckoutGiftCardRemove().get("checkoutUserErrors")).isEmpty()) {
                    ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "removeGiftCard", null);
                    callback.onResult(false, ((ApiModels.UserError) ((List) ((ApiModels.MutationData) ((SuccessResponse) shopifyResponse).response.data).getCheckoutGiftCardRemove().get("checkoutUserErrors")).get(0)).getMessage());
                } else {
                    // The stored id is the checkout ID given at construction, not one read from
                    // the response.
                    SessionManager.setCheckoutId(checkout.toString());
                    ApiModels.Basket checkoutResult = (ApiModels.Basket) ((ApiModels.MutationData) ((SuccessResponse) shopifyResponse).response.data).getCheckoutGiftCardRemove().get("checkout");
                    // The checkout returned by the mutation replaces the application's current one
                    // before callback hears true, so the listener sees the updated checkout.
                    BelritoApplication.instance.setCheckout(checkoutResult);
                    callback.onResult(true);
                }
            } else {
                ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "removeGiftCard", null);
                // A response of neither type fails this cast and ends in the catch with a plain
                // false.
                callback.onResult(false, ((ErrorResponse) shopifyResponse).error.getMessage());
            }
        } catch (Exception exp) {
            ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "removeGiftCard", null);
            callback.onResult(false);
        }

        // Returns Unit to satisfy Function1.
        return Unit.INSTANCE;
    }
}
