/*
 * Receives a result, which may come off the main thread, and hands it to the basket activity's UI
 * thread as a BasketMessageRunnable2, together with the query, flag and tag fixed at construction.
 */
package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

import app.shopify2.ResultCallback2;

public final class BasketCallback implements ResultCallback2 {
    public final CommonBasketActivity activity;
    public final String query;
    public final boolean flag;
    public final String tag;

    @Override
    public final void onResult(boolean success, Object[] params) {
        CommonBasketActivity act = this.activity;
        String op = this.query;
        boolean updated = this.flag;
        String email = this.tag;
        // The success flag and params come from this call, while the other three values are the
        // ones captured when the callback was built.
        act.runOnUiThread(new BasketMessageRunnable2(act, success, op, updated, email, params));
    }

    public BasketCallback(CommonBasketActivity activity, String query, boolean flag, String tag) {
        this.activity = activity;
        this.query = query;
        this.flag = flag;
        this.tag = tag;
    }
}
