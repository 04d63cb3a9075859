package app.shopify2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A response flagged with server errors reports the first error's message. A parsing exception
 * reports false with no message. Any other response is taken to be an ea.b_2.a_2, and its
 * exception message is reported.
 */
public final class ShippingCountriesHandler implements Function1 {
    public final ea.o_2.ga_2 client;
    public final ResultCallback3 callback;

    @Override
    public final Object invoke(Object result) {
        ea.o_2.ga_2 client = this.client;
        ResultCallback3 callback = this.callback;
        ea.b_2 resp = (ea.b_2) result;
        if (resp instanceof ea.b_2.b_3) {
            try {
                if (((ea.b_2.b_3) resp).a.a) {
                    ErrorLogger.log(client, resp, "Shopify", "getShippingCountries", null);
                    // An empty error list throws here. That lands in the catch below, so false is
                    // reported without a message.
                    callback.onResult(false, ((ha.d_2) ((ea.b_2.b_3) resp).a.c.get(0)).a);
                } else {
                    Object model = ((ea.o_2.fa_2) ((ea.b_2.b_3) resp).a.b).e("shop");
                    ea.o_2.qb shop = (ea.o_2.qb) model;
                    callback.onResult(true, shop);
                }
            } catch (Exception e) {
                ErrorLogger.log(client, resp, "Shopify", "getShippingCountries", null);
                callback.onResult(false);
            }
        } else {
            ErrorLogger.log(client, resp, "Shopify", "getShippingCountries", null);
            // This cast sits outside the try, so an unexpected response type throws to the caller.
            callback.onResult(false, ((ea.b_2.a_2) resp).a.getMessage());
        }
        return Unit.INSTANCE;
    }

    public ShippingCountriesHandler(ea.o_2.ga_2 client, ResultCallback3 callback) {
        this.client = client;
        this.callback = callback;
    }
}
