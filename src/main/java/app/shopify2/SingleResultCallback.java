/*
 * Adapts a ResultCallback to a BoolCallback, forwarding only the first result on success and no
 * extra value on failure.
 */
package app.shopify2;

import androidx.annotation.Nullable;

public class SingleResultCallback implements ResultCallback {
    public final BoolCallback callback;

    public SingleResultCallback(BoolCallback boolCallback) {
        this.callback = boolCallback;
    }

    @Override
    public void onResult(boolean success, @Nullable @org.jetbrains.annotations.Nullable Object... results) {
        // On success, results must hold at least one element or results[0] throws; any later
        // elements are dropped.
        if (success) {
            this.callback.onComplete(true, results[0]);
        } else {
            this.callback.onComplete(false);
        }
    }
}
