package app.shopify2;

import androidx.annotation.Nullable;

/**
 * Same shape as ResultCallback2. payload may be empty, as in onResult(true).
 */
public interface ResultCallback3 {
    void onResult(boolean success, @Nullable Object... payload);

    /** The same report under the name some callers use (CheckoutStatusHandler, the product callbacks). */
    default void onComplete(boolean success, @Nullable Object... payload) {
        onResult(success, payload);
    }
}
