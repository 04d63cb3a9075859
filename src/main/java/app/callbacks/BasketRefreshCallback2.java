/*
 * Hands a finished basket operation to the UI thread as a BasketRefreshRunnable.
 */
package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

import app.shopify2.ResultCallback2;

public final class BasketRefreshCallback2 implements ResultCallback2 {
    public final CommonBasketActivity activity;
    public final boolean flag;

    @Override
    public final void onResult(boolean success, Object[] params) {
        CommonBasketActivity act = this.activity;
        boolean updated = this.flag;
        act.runOnUiThread(new BasketRefreshRunnable(act, updated));
    }

    public BasketRefreshCallback2(CommonBasketActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }
}
