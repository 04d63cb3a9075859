/*
 * Forwards a toggle status, together with the flag fixed at construction, to a BasketRefreshTask
 * run on the basket activity's UI thread.
 */
package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

import analytics.BooleanListener;

public final class ResultCallback implements BooleanListener {
    public final CommonBasketActivity activity;
    public final boolean flag;

    public ResultCallback(CommonBasketActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void onToggle(boolean status) {
        CommonBasketActivity activity = this.activity;
        activity.runOnUiThread(new BasketRefreshTask(activity, status, this.flag));
    }
}
