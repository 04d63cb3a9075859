package network;

import app.shopify.GraphCall;
import app.shopify.ShopifyResponse;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Mobile Buy SDK's MutationGraphCall (com.shopify.mobilebuysdk:buy3 is not
 * served): the call the address-save tasks cast a prepared mutation to before sending it.
 * {@link GraphCall} is its one implementation.
 */
public interface RequestCall {
    /** Sends the mutation; the callback gets the answer (see {@link GraphCall#enqueue(Function1)}). */
    GraphCall enqueue(Function1<? super ShopifyResponse, ?> callback);
}
