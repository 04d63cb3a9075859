/*
 * Callback taking an outcome flag and any number of payload values.
 */
package app.shopify2;

import androidx.annotation.Nullable;

public interface ResultCallback2 extends BoolCallback, ResponseCallback {
    void onResult(boolean success, @Nullable Object... payload);
}
