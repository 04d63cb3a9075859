/*
 * Callback that receives a code, a message, an ItemResult and a ProductsCallback in one call.
 */
package app.callbacks;

import analytics.ProductsCallback;
import model.ItemResult;

public interface ItemResultCallback {
    void onResult(final int code, final String message, final ItemResult result, final ProductsCallback callback);
}
