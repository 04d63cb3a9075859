package app.shopify2;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Converts a customer-addresses result into a BoolCallback call. Success passes the list of
 * address nodes, and failure passes false with an error message, a single null, or nothing.
 */
public final class CustomerAddressesHandler implements Function1 {
    public final ea.o_2.ga_2 queryBuilder;
    public final BoolCallback callback;

    public CustomerAddressesHandler(ea.o_2.ga_2 queryBuilder, BoolCallback boolCallback) {
        this.queryBuilder = queryBuilder;
        this.callback = boolCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        ea.o_2.ga_2 queryBuilder = this.queryBuilder;
        BoolCallback callback = this.callback;
        ea.b_2 result = (ea.b_2) obj;
        if (result instanceof ea.b_2.b_3) {
            // Any exception while reading the nested result is logged and reported as a bare
            // false. That includes a null data object and an empty error list at c.get(0).
            try {
                if (((ea.b_2.b_3) result).a.a) {
                    ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCustomerAddresses", null);
                    callback.onComplete(false, ((ha.d_2) ((ea.b_2.b_3) result).a.c.get(0)).a);
                } else {
                    ea.o_2.h6_2 addresses = (ea.o_2.h6_2) ((ea.o_2.fa_2) ((ea.b_2.b_3) result).a.b).o().e("addresses");
                    ArrayList list = new ArrayList<>();
                    if (addresses != null) {
                        // Each edge contributes its "node" value, and an empty edge list still
                        // reports true with an empty list.
                        for (ea.o_2.i6_2 edge : addresses.n()) {
                            list.add((ea.o_2.g6_2) edge.e("node"));
                        }
                        callback.onComplete(true, list);
                    } else {
                        ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCustomerAddresses", null);
                        // new Object[]{null} gives the callback one null result, not a null
                        // varargs array.
                        callback.onComplete(false, new Object[]{null});
                    }
                }
            } catch (Exception e) {
                ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCustomerAddresses", null);
                callback.onComplete(false);
            }
        } else {
            ApiErrorLogger.log(queryBuilder, result, "Shopify", "getCustomerAddresses", null);
            // Any result that is not b_3 is cast to ea.b_2.a_2, so any other subtype throws
            // ClassCastException.
            callback.onComplete(false, ((ea.b_2.a_2) result).a.getMessage());
        }
        return Unit.INSTANCE;
    }
}
