package app.shopify2;

import com.belrito.BelritoApplication;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * operation 0 handles updateShippingLines. Any other value handles updateCheckoutEmailAddress.
 * Both branches follow the same order: transport failure, server errors, checkout user errors,
 * then success.
 */
public final class ShippingLinesHandler implements Function1 {
    public final int operation;
    public final ea.o_2.w7_2 builder;
    public final ResultCallback3 callback;

    public ShippingLinesHandler(ea.o_2.w7_2 builder, ResultCallback3 callback, int operation) {
        this.operation = operation;
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object result) {
        // Declared before the switch so both branches can share it.
        List userErrors;
        switch (this.operation) {
            case 0:
                ea.o_2.w7_2 builder = this.builder;
                ResultCallback3 callback = this.callback;
                ea.b_2 resp = (ea.b_2) result;
                if (resp instanceof ea.b_2.b_3) {
                    try {
                        // Only the first server error's message is reported. An empty error list
                        // throws and ends up in the catch, which reports false with no message.
                        if (((ea.b_2.b_3) resp).a.a) {
                            // Server error
                            ErrorLogger.log(builder, resp, "Shopify", "updateShippingLines", null);
                            callback.onResult(false, ((ha.d_2) ((ea.b_2.b_3) resp).a.c.get(0)).a);
                        } else {
                            // The shipping result is read through y() and the email result through
                            // t().
                            userErrors = (List) ((ea.o_2.v7_2) ((ea.b_2.b_3) resp).a.b).y().e("checkoutUserErrors");
                            // A null error list throws NullPointerException, which the catch turns
                            // into false with no message.
                            if (!userErrors.isEmpty()) {
                                ErrorLogger.log(builder, resp, "Shopify", "updateShippingLines", null);
                                // Only the first user error's message, from n(), is reported; any
                                // others are dropped.
                                callback.onResult(false, (((ea.o_2.q2_2) ((List) ((ea.o_2.v7_2) ((ea.b_2.b_3) resp).a.b).y().e("checkoutUserErrors")).get(0)).n()));
                            } else {
                                Object model = ((ea.o_2.v7_2) ((ea.b_2.b_3) resp).a.b).y().e("checkout");
                                ea.o_2.l1_2 checkout = (ea.o_2.l1_2) model;
                                // A missing checkout counts as failure and is reported with an
                                // empty message.
                                if (checkout != null) {
                                    BelritoApplication.instance.setCheckout(checkout);
                                    callback.onResult(true);
                                } else {
                                    // Here the callback runs before logging, the reverse of the
                                    // other failure paths.
                                    callback.onResult(false, "");
                                    ErrorLogger.log(builder, resp, "Shopify", "updateShippingLines", null);
                                }
                            }
                        }
                    } catch (java.lang.Exception e) {
                        ErrorLogger.log(builder, resp, "Shopify", "updateShippingLines", null);
                        callback.onResult(false);
                    }
                } else {
                    // Any response other than ea.b_2.b_3 is taken to be an ea.b_2.a_2. The cast
                    // sits outside the try.
                    ErrorLogger.log(builder, resp, "Shopify", "updateShippingLines", null);
                    callback.onResult(false, ((ea.b_2.a_2) resp).a.getMessage());
                }
                return Unit.INSTANCE;
            default:
                builder = this.builder;
                callback = this.callback;
                resp = (ea.b_2) result;
                if (resp instanceof ea.b_2.b_3) {
                    try {
                        if (((ea.b_2.b_3) resp).a.a) {
                            // Server error
                            ErrorLogger.log(builder, resp, "Shopify", "updateCheckoutEmailAddress", null);
                            callback.onResult(false, ((ha.d_2) ((ea.b_2.b_3) resp).a.c.get(0)).a);
                        } else {
                            userErrors = (List) ((ea.o_2.v7_2) ((ea.b_2.b_3) resp).a.b).t().e("checkoutUserErrors");
                            if (!userErrors.isEmpty()) {
                                ErrorLogger.log(builder, resp, "Shopify", "updateCheckoutEmailAddress", null);
                                callback.onResult(false, (((ea.o_2.q2_2) ((List) ((ea.o_2.v7_2) ((ea.b_2.b_3) resp).a.b).t().e("checkoutUserErrors")).get(0)).n()));
                            } else {
                                // The email result gives its checkout through n() rather than
                                // e("checkout").
                                Object model = ((ea.o_2.v7_2) ((ea.b_2.b_3) resp).a.b).t().n();
                                ea.o_2.l1_2 checkout2 = (ea.o_2.l1_2) model;
                                // The checkout is stored without a null check.
                                BelritoApplication.instance.setCheckout(checkout2);
                                callback.onResult(true);
                            }
                        }
                    } catch (java.lang.Exception e) {
                        ErrorLogger.log(builder, resp, "Shopify", "updateCheckoutEmailAddress", null);
                        callback.onResult(false);
                    }
                } else {
                    ErrorLogger.log(builder, resp, "Shopify", "updateCheckoutEmailAddress", null);
                    callback.onResult(false, ((ea.b_2.a_2) resp).a.getMessage());
                }
                return Unit.INSTANCE;
        }
    }
}
