package app.shopify2;

import app.shopify.ApiModels;

import app.shopify.ShopifyResponse;

import kotlin.jvm.functions.Function1;

/**
 * Reads the "ready" flag from a b_3 result and returns its negation. If reading fails, it calls
 * back false and returns FALSE, the same value a ready checkout gives.
 */
public final class ReadyChecker implements Function1 {
    public final ResultCallback3 callback;

    public ReadyChecker(final ResultCallback3 callback) {
        this.callback=callback;
    }

    /** Around a callback that takes only the outcome (a customer retry condition). */
    public ReadyChecker(final analytics.BoolCallback callback) {
        this((success, payload) -> callback.onResult(success));
    }

    // returns true while the checkout is not ready yet
    @Override
    public final Object invoke(final Object result) {
        final ResultCallback3 callback = this.callback;
        Boolean notReady;
        try {
            // A null "ready" throws when unboxed and ends up in the catch.
            notReady = !(Boolean) ((ApiModels.Basket) ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) result).response.data).getNode()).getAvailableShippingRates().get("ready");
        } catch (Exception e) {
            callback.onResult(false);
            notReady = Boolean.FALSE;
        }
        return notReady;
    }
}
