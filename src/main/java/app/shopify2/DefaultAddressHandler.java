package app.shopify2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Resolves one address in this order: the default address, then the first saved address, then
 * failure.
 */
public final class DefaultAddressHandler implements Function1 {
    public final ea.o_2.ga_2 addressContext;
    public final BoolCallback callback;
    public DefaultAddressHandler(ea.o_2.ga_2 addressContext, BoolCallback callback) {
        this.addressContext = addressContext;
        this.callback       = callback;
    }
    @Override
    public final Object invoke(Object result) {
        ea.b_2 response = (ea.b_2) result;
        if (response instanceof ea.b_2.b_3) {
            ea.b_2.b_3 success = (ea.b_2.b_3) response;
            try {
                // An error result is reported with the first error's message before any payload is
                // read.
                if (success.a.a) {
                    ErrorLogger.log(addressContext, response, "Shopify", "getCustomerDefaultAddress", null);
                    callback.onComplete(false, ((ha.d_2) success.a.c.get(0)).a);
                } else {
                    ea.o_2.g6_2 defaultAddress = (ea.o_2.g6_2) ((ea.o_2.fa_2) success.a.b).o().e("defaultAddress");
                    if (defaultAddress != null) {
                        callback.onComplete(true, defaultAddress);
                    } else {
                        // Fall back to the first saved address
                        ea.o_2.h6_2 addresses = (ea.o_2.h6_2) ((ea.o_2.fa_2) success.a.b).o().e("addresses");
                        // A null address list and an empty one both end in failure.
                        if (addresses != null && !addresses.n().isEmpty()) {
                            callback.onComplete(true, (ea.o_2.g6_2) ((ea.o_2.i6_2) addresses.n().get(0)).e("node"));
                        } else {
                            ErrorLogger.log(addressContext, response, "Shopify", "getCustomerDefaultAddress", null);
                            // This passes an array holding one null. The exception path passes no
                            // extra arguments.
                            callback.onComplete(false, new Object[]{null});
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while reading the payload is logged and becomes a failure without
                // a message.
                ErrorLogger.log(addressContext, response, "Shopify", "getCustomerDefaultAddress", null);
                callback.onComplete(false);
            }
        } else {
            ErrorLogger.log(addressContext, response, "Shopify", "getCustomerDefaultAddress", null);
            callback.onComplete(false, ((ea.b_2.a_2) response).a.getMessage());
        }
        return Unit.INSTANCE;
    }
}
