package basket;

import com.belrito.base.activity.CommonBasketActivity;

import app.callbacks.CheckoutCreateTask;
import app.shopify2.ResultCallback;

/**
 * The answer to the basket's checkout being made again after a refresh of it failed
 * (CheckoutRefreshRunnable, CommonBasketActivity.recreateCheckout): on the UI thread,
 * CheckoutCreateTask goes on as after any checkout creation, as a recreation. When the new
 * checkout is refused without a reason, the refresh's own failure ({@code data}) is shown.
 */
public final class CheckoutRecreateCallback implements ResultCallback {
    public final CommonBasketActivity activity;
    public final Object[] data;

    public CheckoutRecreateCallback(CommonBasketActivity activity, Object[] data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onResult(boolean success, Object... payload) {
        Object[] answer = success || (payload != null && payload.length > 0) ? payload : data;
        activity.runOnUiThread(new CheckoutCreateTask(activity, success, true, answer));
    }
}
