package app.shopify2;

import java.util.List;

import app.shopify.b_2;
import app.shopify.g_2;
import app.shopify.o_2;
import ha.d_2;
import ha.e_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reports the credit-card checkout completion as (success, payload). The callback runs directly on
 * the thread that calls invoke.
 */
public final class CheckoutCompleteHandler implements Function1 {
    public final e_2 checkoutId;
    public final o_2.n3_2 clientFactory;
    public final ResultCallback3 resultCallback;
    public CheckoutCompleteHandler(final e_2 checkoutId, final o_2.n3_2 clientFactory,
                                   final ResultCallback3 resultCallback) {
        this.checkoutId=checkoutId;
        this.clientFactory=clientFactory;
        this.resultCallback=resultCallback;
    }

    @Override
    public final Object invoke(final Object result) {
        e_2 id = this.checkoutId;
        o_2.n3_2 factory = this.clientFactory;
        ResultCallback3 callback = this.resultCallback;
        b_2 response = (b_2) result;
        // Each failure path first logs the request rebuilt by ShopifyApi.buildCheckoutRequest. The
        // failures are: top-level errors (first entry of c), a non-empty checkoutUserErrors list
        // (its first entry), or a non-b_3 response (exception message).
        if (response instanceof b_2.b_3) {
            b_2.b_3 success = (b_2.b_3) response;
            g_2 state = success.a;
            if (state.a) {
                ErrorLogger.log(ShopifyApi.buildCheckoutRequest(id, factory), response, "Shopify", "checkOutCompleteWithCreditCard", null);
                callback.onResult(false, ((d_2) success.a.c.get(0)).a);
            } else if (!((List) ((o_2.v7_2) state.b).o().e("checkoutUserErrors")).isEmpty()) {
                ErrorLogger.log(ShopifyApi.buildCheckoutRequest(id, factory), response, "Shopify", "checkOutCompleteWithCreditCard", null);
                callback.onResult(false, ((o_2.q2_2) ((List) ((o_2.v7_2) success.a.b).o().e("checkoutUserErrors")).get(0)).n());
            } else {
                // The success payload is the "payment" object.
                callback.onResult(true, (o_2.t8_2) ((o_2.v7_2) success.a.b).o().e("payment"));
            }
        } else {
            ErrorLogger.log(ShopifyApi.buildCheckoutRequest(id, factory), response, "Shopify", "checkOutCompleteWithCreditCard", null);
            callback.onResult(false, ((b_2.a_2) response).a.getMessage());
        }
        return Unit.INSTANCE;
    }
}
