package graphcall;

import app.shopify.GraphCall;
import app.shopify.ShopifyResponse;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Mobile Buy SDK's RealQueryGraphCall (com.shopify.mobilebuysdk:buy3 is not
 * served): the call implementation start-up casts a prepared read to before sending it.
 * {@link GraphCall} is its one implementation.
 */
public interface RequestQueue2 {
    /** Sends the read; the callback gets the answer (see {@link GraphCall#enqueue(Function1)}). */
    GraphCall enqueue(Function1<? super ShopifyResponse, ?> callback);
}
