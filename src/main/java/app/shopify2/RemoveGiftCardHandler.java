package app.shopify2;

import com.belrito.BelritoApplication;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import analytics.SessionManager;
import graph.CheckoutId;
import graph.GraphError;
import app.shopify.ApiModels;
import app.shopify.ApiModels.GraphQlClient;
import shopify.ShopifyResponse;
import shopify.ShopifyResponse.ShopifyError;
import shopify.ShopifyResponse.ShopifySuccess;

/**
 * Handles the checkoutGiftCardRemove response. On success it stores the checkout id and installs
 * the returned checkout as the app's current checkout.
 */
public final class RemoveGiftCardHandler implements Function1 {
    public final GraphQlClient client;
    public final BoolCallback callback;
    public final CheckoutId checkout;

    public RemoveGiftCardHandler(GraphQlClient client, BoolCallback callback, CheckoutId checkout) {
        this.client = client;
        this.callback = callback;
        this.checkout = checkout;
    }

    @Override
    public final Object invoke(Object obj) {
        GraphQlClient client = this.client;
        BoolCallback callback = this.callback;
        CheckoutId checkout = this.checkout;
        ShopifyResponse shopifyResponse = (ShopifyResponse) obj;

        // The try also covers the ShopifyError branch, so a failed cast there still ends in the
        // callback.
        try {
            if (shopifyResponse instanceof ShopifySuccess) {
                // Errors are checked in order: GraphQL errors, then checkoutUserErrors. Only the
                // first message of each is reported.
                if (((ShopifySuccess) shopifyResponse).result.hasErrors) {
                    ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "removeGiftCard", null);
                    callback.onResult(false, ((GraphError) ((ShopifySuccess) shopifyResponse).result.items.get(0)).message);
                } else if (!((List) ((ApiModels.MutationData) ((ShopifySuccess) shopifyResponse).result.data).getCheckoutGiftCardRemove().get("checkoutUserErrors")).isEmpty()) {
                    ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "removeGiftCard", null);
                    callback.onResult(false, ((ApiModels.UserError) ((List) ((ApiModels.MutationData) ((ShopifySuccess) shopifyResponse).result.data).getCheckoutGiftCardRemove().get("checkoutUserErrors")).get(0)).getMessage());
                } else {
                    // The stored id comes from the checkout passed in, not from the response.
                    SessionManager.setCheckoutId(checkout.id);
                    ApiModels.Basket checkoutResult = (ApiModels.Basket) ((ApiModels.MutationData) ((ShopifySuccess) shopifyResponse).result.data).getCheckoutGiftCardRemove().get("checkout");
                    BelritoApplication.instance.setCheckout(checkoutResult);
                    callback.onResult(true);
                }
            } else {
                ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "removeGiftCard", null);
                callback.onResult(false, ((ShopifyError) shopifyResponse).error.getMessage());
            }
        } catch (Exception exp) {
            // Any exception, such as null data or a missing field, is logged and reported as a
            // failure with no message.
            ErrorLogger.logGraphError(client, shopifyResponse, "Shopify", "removeGiftCard", null);
            callback.onResult(false);
        }

        return Unit.INSTANCE;
    }
}
