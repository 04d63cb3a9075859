package app.shopify2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reports the orders object read from o().e("orders"). A response flagged with server errors
 * reports the first error's message.
 */
public final class CustomerOrdersHandler implements Function1 {
    public final ea.o_2.ga_2 client;
    public final ResultCallback3 callback;

    @Override
    public final Object invoke(Object result) {
        ea.o_2.ga_2 client = this.client;
        ResultCallback3 callback = this.callback;
        ea.b_2 resp = (ea.b_2) result;
        if (resp instanceof ea.b_2.b_3) {
            // Any cast failure, missing object or empty error list is caught and reported as false
            // with no message.
            try {
                if (((ea.b_2.b_3) resp).a.a) {
                    ErrorLogger.log(client, resp, "Shopify", "getCustomerOrders", null);
                    callback.onResult(false, ((ha.d_2) ((ea.b_2.b_3) resp).a.c.get(0)).a);
                } else {
                    Object queryRoot = ((ea.o_2.fa_2) ((ea.b_2.b_3) resp).a.b).o().e("orders");
                    ea.o_2.d8_2 orderItem = (ea.o_2.d8_2) queryRoot;
                    callback.onResult(true, orderItem);
                }
            } catch (Exception e) {
                ErrorLogger.log(client, resp, "Shopify", "getCustomerOrders", null);
                callback.onResult(false);
            }
        } else {
            // A response that is not ea.b_2.b_3 is cast to ea.b_2.a_2 outside the try, so any
            // other type throws to the caller.
            ErrorLogger.log(client, resp, "Shopify", "getCustomerOrders", null);
            callback.onResult(false, ((ea.b_2.a_2) resp).a.getMessage());
        }
        return Unit.INSTANCE;
    }


    public CustomerOrdersHandler(ea.o_2.ga_2 client, ResultCallback3 callback) {
        this.client = client;
        this.callback = callback;
    }
}
