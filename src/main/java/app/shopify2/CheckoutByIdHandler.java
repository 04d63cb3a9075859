package app.shopify2;

import analytics.ShopUtils;

import com.belrito.BelritoApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * On success the fetched checkout is stored globally and true is reported. Every failure path
 * logs, clears the stored checkout prefs and reports false. There is no try block, so a failed
 * cast propagates to the caller.
 */
public final class CheckoutByIdHandler implements Function1 {
    public final ea.o_2.ga_2 client;
    public final ResultCallback3 callback;

    @Override
    public final Object invoke(Object result) {
        ea.o_2.ga_2 client = this.client;
        ResultCallback3 callback = this.callback;
        ea.b_2 resp = (ea.b_2) result;
        if (resp instanceof ea.b_2.b_3) {
            ea.g_2 gr = ((ea.b_2.b_3) resp).a;
            // A set gr.a is treated as an error response, just like missing data.
            if (!gr.a) {
                if (gr.b != null && ((ea.o_2.fa_2) gr.b).q() != null) {
                    Object model = ((ea.o_2.fa_2) ((ea.b_2.b_3) resp).a.b).q();
                    ea.o_2.l1_2 checkout = (ea.o_2.l1_2) model;
                    BelritoApplication.instance.setCheckout(checkout);
                    callback.onResult(true);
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
        } else {
            ErrorLogger.log(client, resp, "Shopify", "getCheckoutById", null);
            ShopUtils.clearCheckoutPrefs();
            callback.onResult(false);
        }
        return Unit.INSTANCE;
    }

    public CheckoutByIdHandler(ea.o_2.ga_2 client, ResultCallback3 callback) {
        this.client = client;
        this.callback = callback;
    }
}
