/*
 * Passes a filter load result to the activity's UI thread, where FilterResultRunnable in mode 0
 * stores the filters and notifies the listener.
 */
package app.callbacks;

import com.belrito.base.activity.CommonFiltersActivity;

import analytics.BooleanListener;
import app.shopify2.ResultCallback2;

public final class FiltersCallback implements ResultCallback2 {
    public final CommonFiltersActivity activity;
    public final BooleanListener callback;

    @Override
    public final void onResult(boolean success, Object[] data) {
        CommonFiltersActivity act = this.activity;
        BooleanListener cb = this.callback;
        act.runOnUiThread(new FilterResultRunnable(act, success, data, cb));
    }

    public FiltersCallback(CommonFiltersActivity activity, BooleanListener callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
