/*
 * Stateless Kotlin predicate, shared through INSTANCE, that maps a ShopifyResponse to a Boolean.
 * It returns true for an error response, or for a success response whose basket node has ready set
 * to false, and false otherwise.
 */
package analytics;

import kotlin.jvm.functions.Function1;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

public final class ReadyChecker implements Function1 {
    public static final ReadyChecker INSTANCE = new ReadyChecker();

    @Override
    public final Object invoke(Object value) {
        ShopifyResponse response = (ShopifyResponse) value;
        int i = CartWebViewClient.MODE_DEFAULT;
        Boolean valueOf;
        try {
            // A null response, or any other subtype, gives false without throwing.
            valueOf = response instanceof ShopifyResponse.ErrorResponse ||
                    ((response instanceof ShopifyResponse.SuccessResponse &&
                            !((Boolean) ((ApiModels.Basket)
                                    ((ApiModels.ProductCollection)
                                            ((ShopifyResponse.SuccessResponse) response)
                                                    .response.data).getNode()).get("ready"))));
        } catch (Exception e) {
            // Any failure while casting or reading ready, such as a missing or non-Boolean value,
            // also yields false.
            valueOf = Boolean.FALSE;
        }
        return valueOf;
    }
}
