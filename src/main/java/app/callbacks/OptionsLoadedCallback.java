/*
 * Receives a boolean outcome, which may come off the main thread, and continues it on the
 * customize activity's UI thread as an AddToCartRunnable, together with the option list and
 * position fixed at construction.
 */
package app.callbacks;

import com.belrito.base.activity.CustomizeProductDetailActivity;

import java.util.ArrayList;

import analytics.BoolCallback;

public final class OptionsLoadedCallback implements BoolCallback {
    public final CustomizeProductDetailActivity activity;
    public final ArrayList items;
    public final int position;

    @Override
    public final void onResult(boolean z) {
        CustomizeProductDetailActivity act = this.activity;
        ArrayList list = this.items;
        int i = this.position;
        // The position and list are the ones captured when the callback was built, not values read
        // at the time the result arrives.
        act.runOnUiThread(new AddToCartRunnable(act, z, list, i));
    }

    public OptionsLoadedCallback(CustomizeProductDetailActivity activity, ArrayList items, int position) {
        this.activity = activity;
        this.items = items;
        this.position = position;
    }
}
