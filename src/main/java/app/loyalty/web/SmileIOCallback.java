/*
 * Relays a result to the Smile.io fragment's UI thread as a DeletionResultTask built from this
 * callback, the flag and the constant 1; the values array is not forwarded.
 */
package app.loyalty.web;

import androidx.annotation.Nullable;

import com.belrito.base.fragment.loyalty.SmileIOFragment;

import app.listeners.DeletionResultTask;

import app.shopify2.ResultCallback2;

public class SmileIOCallback implements ResultCallback2 {
    public final SmileIOFragment fragment;

    public SmileIOCallback(SmileIOFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean z, @Nullable Object... objArr) {
        // A detached fragment has no activity, so the result is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new DeletionResultTask(this, z, 1));
        }
    }
}
