/*
 * Kotlin Function1 that handles the reply to a checkout-by-id query. A successful reply with no
 * errors and a non-null node becomes the application's checkout and reports true to
 * ResultCallback3. Every other outcome logs the query and response under "getCheckoutById", clears
 * the stored checkout preferences and reports false.
 */
package app.shopify2;

import app.shopify.GraphResponse;
import app.shopify.ApiModels;

import app.shopify.ShopifyResponse;

import analytics.ShopUtils;

import com.belrito.BelritoApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CheckoutByIdHandler implements Function1 {
    public final ApiModels.QueryBuilder client;
    public final ResultCallback3 callback;

    @Override
    public final Object invoke(Object result) {
        ApiModels.QueryBuilder client = this.client;
        ResultCallback3 callback = this.callback;
        ShopifyResponse resp = (ShopifyResponse) result;
        if (resp instanceof ShopifyResponse.SuccessResponse) {
            GraphResponse gr = ((ShopifyResponse.SuccessResponse) resp).response;
            // A set gr.hasErrors is treated as an error response, just like missing data.
            if (!gr.hasErrors) {
                // data is cast to ApiModels.ProductCollection with no try around it, so data of
                // another type throws ClassCastException out of invoke.
                if (gr.data != null && ((ApiModels.ProductCollection) gr.data).getNode() != null) {
                    Object model = ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) resp).response.data).getNode();
                    ApiModels.Basket checkout = (ApiModels.Basket) model;
                    // setCheckout runs before onResult(true), so the callback runs after the
                    // checkout has been stored.
                    BelritoApplication.instance.setCheckout(checkout);
                    callback.onResult(true);
                } else {
                    ErrorLogger.log(client, resp, "Shopify", "getCheckoutById", null);
                    // Clearing the checkout preferences happens before the callback, on all three
                    // failure paths alike.
                    ShopUtils.clearCheckoutPrefs();
                    callback.onResult(false);
                }
            } else {
                ErrorLogger.log(client, resp, "Shopify", "getCheckoutById", null);
                ShopUtils.clearCheckoutPrefs();
                callback.onResult(false);
            }
        } else {
            ErrorLogger.log(client, resp, "Shopify", "getCheckoutById", null);
            ShopUtils.clearCheckoutPrefs();
            callback.onResult(false);
        }
        // Function1 must return a value; the outcome travels only through the callback.
        return Unit.INSTANCE;
    }

    public CheckoutByIdHandler(ApiModels.QueryBuilder client, ResultCallback3 callback) {
        this.client = client;
        this.callback = callback;
    }
}
