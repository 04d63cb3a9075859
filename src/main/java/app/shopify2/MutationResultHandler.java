package app.shopify2;

import com.belrito.BelritoApplication;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The branch value selects the result being handled. Zero is the shipping address update, and any
 * other value is discount code removal.
 */
public final class MutationResultHandler implements Function1 {
    public final int branch;
    public final ea.o_2.w7_2 callbackContext;
    public final BoolCallback callback;
    public MutationResultHandler(ea.o_2.w7_2 callbackContext, BoolCallback callback, int branch) {
        this.branch          = branch;
        this.callbackContext = callbackContext;
        this.callback        = callback;
    }
    @Override
    public final Object invoke(Object result) {
        switch (branch) {
            case 0: {
                // Result of the shipping address update
                ea.b_2 response = (ea.b_2) result;
                if (response instanceof ea.b_2.b_3) {
                    ea.b_2.b_3 success = (ea.b_2.b_3) response;
                    try {
                        ea.o_2.v7_2 mutation = (ea.o_2.v7_2) success.a.b;
                        // These checks run in order, and the first that matches decides which
                        // message is sent with the failure.
                        if (success.a.b != null && mutation.x() != null && !mutation.x().o().isEmpty()) {
                            ErrorLogger.log(callbackContext, response, "Shopify", "setShippingAddress", null);
                            callback.onComplete(false, ((ea.o_2.q2_2) mutation.x().o().get(0)).n());
                        } else if (success.a.a) {
                            ErrorLogger.log(callbackContext, response, "Shopify", "setShippingAddress", null);
                            callback.onComplete(false, ((ha.d_2) success.a.c.get(0)).a);
                        } else if (!mutation.x().o().isEmpty()) {
                            ErrorLogger.log(callbackContext, response, "Shopify", "setShippingAddress", null);
                            callback.onComplete(false, ((ea.o_2.q2_2) mutation.x().o().get(0)).n());
                        } else {
                            ea.o_2.o2_2 payload = mutation.x();
                            // Rates and the selected line are each stored only when non-null. A
                            // missing value leaves the previously stored one in place.
                            if (payload.n().B() != null) {
                                BelritoApplication.instance.checkoutCache.cacheCheckoutInfo(payload.n().B());
                            }
                            if (payload.n().A() != null) {
                                BelritoApplication.instance.checkoutCache.cacheCheckoutExtras(payload.n().A());
                            }
                            callback.onComplete(true, payload.n().w());
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(callbackContext, response, "Shopify", "setShippingAddress", null);
                        callback.onComplete(false);
                    }
                } else {
                    ErrorLogger.log(callbackContext, response, "Shopify", "setShippingAddress", null);
                    // A response of any other type is cast for its exception message. The callback
                    // receives that message.
                    callback.onComplete(false, ((ea.b_2.a_2) response).a.getMessage());
                }
                return Unit.INSTANCE;
            }
            default: {
                // Result of removing the discount code
                ea.b_2 response = (ea.b_2) result;
                if (response instanceof ea.b_2.b_3) {
                    ea.b_2.b_3 success = (ea.b_2.b_3) response;
                    ha.a_2 data = success.a.b;
                    if (data != null && ((ea.o_2.v7_2) data).s() != null) {
                        ea.o_2.v7_2 mutation = (ea.o_2.v7_2) success.a.b;
                        // Any checkout user error fails without a message. Otherwise the returned
                        // checkout replaces the application's current one.
                        if (!((List) mutation.s().e("checkoutUserErrors")).isEmpty()) {
                            ErrorLogger.log(callbackContext, response, "Shopify", "removeDiscountCode", null);
                            callback.onComplete(false);
                        } else {
                            BelritoApplication.instance.setCheckout((ea.o_2.l1_2) mutation.s().e("checkout"));
                            callback.onComplete(true);
                        }
                    }
                } else {
                    ErrorLogger.log(callbackContext, response, "Shopify", "removeDiscountCode", null);
                    callback.onComplete(false);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
