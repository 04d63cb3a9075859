/*
 * Handles the reply to a shipping-countries query and reports the shop object to ResultCallback3
 * when the reply is clean. Each failure path logs the query and response under
 * "getShippingCountries" before reporting.
 */
package app.shopify2;

import app.shopify.ApiModels;

import app.shopify.ShopifyResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A response flagged with server errors reports the first error's message. A parsing exception
 * reports false with no message. Any other response is taken to be an ShopifyResponse.ErrorResponse, and its
 * exception message is reported.
 */
public final class ShippingCountriesHandler implements Function1 {
    public final ApiModels.QueryBuilder client;
    public final ResultCallback3 callback;

    @Override
    public final Object invoke(Object result) {
        ApiModels.QueryBuilder client = this.client;
        ResultCallback3 callback = this.callback;
        ShopifyResponse resp = (ShopifyResponse) result;
        if (resp instanceof ShopifyResponse.SuccessResponse) {
            try {
                if (((ShopifyResponse.SuccessResponse) resp).response.hasErrors) {
                    ErrorLogger.log(client, resp, "Shopify", "getShippingCountries", null);
                    // An empty error list throws inside the try, so the catch logs again and
                    // reports false with no message.
                    callback.onResult(false, ((com.shopify.graphql.support.Error) ((ShopifyResponse.SuccessResponse) resp).response.errors.get(0)).message());
                } else {
                    // data must be an ApiModels.ProductCollection and the shop entry an
                    // ApiModels.Shop, or the cast throws into the catch; a null shop value is
                    // still reported as true.
                    Object model = ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) resp).response.data).get("shop");
                    ApiModels.Shop shop = (ApiModels.Shop) model;
                    callback.onResult(true, shop);
                }
            } catch (Exception e) {
                ErrorLogger.log(client, resp, "Shopify", "getShippingCountries", null);
                callback.onResult(false);
            }
        } else {
            ErrorLogger.log(client, resp, "Shopify", "getShippingCountries", null);
            // The cast sits outside the try, so a response of another type throws to the caller.
            callback.onResult(false, ((ShopifyResponse.ErrorResponse) resp).error.getMessage());
        }
        return Unit.INSTANCE;
    }

    public ShippingCountriesHandler(ApiModels.QueryBuilder client, ResultCallback3 callback) {
        this.client = client;
        this.callback = callback;
    }
}
