/*
 * Kotlin callback for an order response from the cart web view. When a success response passes the
 * checks below, it reads the order and reports a purchase to EventTracker. On every path it ends
 * by calling handleCartExit on the client.
 */
package analytics;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OrderUpdateHandler implements Function1 {
    public final CartWebViewClient callback;

    @Override
    public final Object invoke(Object obj) {
        CartWebViewClient callback = this.callback;
        ea.b_2 response = (ea.b_2) obj;
        // Throws before any handling if no client was given.
        Objects.requireNonNull(callback);
        if (response instanceof ea.b_2.b_3) {
            ea.b_2.b_3 success = (ea.b_2.b_3) response;
            // A purchase is tracked only when a.a is false and both b and its q() are non-null.
            // Any other response, including a non-success one, skips tracking.
            if (!success.a.a &&
                    success.a.b != null &&
                    ((ea.o_2.fa_2)
                            success.a.b).q() != null) {
                ea.o_2.b8_2 order =
                        (ea.o_2.b8_2) ((ea.o_2.l1_2)
                                ((ea.o_2.fa_2)
                                        success.a.b).q()).e("order");

                EventTracker.getInstance().trackPurchase(order);

                callback.handleCartExit();

                return Unit.a;
            }
        }
        callback.handleCartExit();

        return Unit.a;
    }


    public OrderUpdateHandler(CartWebViewClient callback) {
        this.callback = callback;
    }
}
