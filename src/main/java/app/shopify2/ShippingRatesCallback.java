/*
 * Reads a checkout's available shipping rates from a node query response and reports them through
 * a ResultCallback3. GraphQL errors give false with the first error's message. A checkout with no
 * rate list, or an empty one, gives false with the localized no-shipping message; otherwise the
 * rate list is returned with true. Error responses report their error message, and any exception
 * while reading reports false without a message. Each failure is logged with the query from
 * ShopifyApi.createCheckoutQuery.
 */
package app.shopify2;

import android.content.Context;

import com.belrito.R;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import com.shopify.graphql.support.Error;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShippingRatesCallback implements Function1 {
    public final ResultCallback3 callback;
    /**
     * Needed only to resolve the no-shipping string resource.
     */
    public final Context context;

    public ShippingRatesCallback(ResultCallback3 callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final Object invoke(Object response) {
        ResultCallback3 callback = this.callback;
        Context context = this.context;
        ShopifyResponse response_obj = (ShopifyResponse) response;
        if (response_obj instanceof ShopifyResponse.SuccessResponse) {
            try {
                ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response_obj;
                if (success.response.hasErrors) {
                    ErrorLogger.logError(ShopifyApi.createCheckoutQuery(),
                                              response_obj, "Shopify", "availableShippingRates", null);
                    callback.onResult(
                        false,
                        ((com.shopify.graphql.support.Error)
                            ((ShopifyResponse.SuccessResponse) response_obj).response.errors.get(0)).message()
                    );
                } else {
                    ApiModels.Basket checkout =
                        (ApiModels.Basket)
                            ((ApiModels.ProductCollection)
                                ((ShopifyResponse.SuccessResponse) response_obj).response.data
                            ).getNode();
                    // The checks are ordered so each level is null-checked before the next is
                    // read; a missing level or an empty list counts as no shipping available.
                    if (checkout == null
                        || checkout.getAvailableShippingRates() == null
                        || checkout.getAvailableShippingRates().getShippingRates() == null
                        || checkout.getAvailableShippingRates().getShippingRates().isEmpty()) {
                        ErrorLogger.logError(ShopifyApi.createCheckoutQuery(),
                                                  response_obj, "Shopify", "availableShippingRates", null);
                        callback.onResult(
                            false,
                            context.getString(
                                R.string.application_alert_message_checkout_no_shipping
                            )
                        );
                    } else callback.onResult(true, checkout.getAvailableShippingRates().getShippingRates());
                }
            }
            catch (Exception ex) {
                // Catches failures such as an unexpected data shape in the casts above; the
                // callback then receives only false.
                ErrorLogger.logError(ShopifyApi.createCheckoutQuery(),
                                          response_obj, "Shopify", "availableShippingRates", null);
                callback.onResult(false);
            }
        } else {
            ErrorLogger.logError(ShopifyApi.createCheckoutQuery(),
                                      response_obj, "Shopify", "availableShippingRates", null);
            callback.onResult(false,
                                      ((ShopifyResponse.ErrorResponse) response_obj).error.getMessage());
        }
        return Unit.INSTANCE;
    }
}
