package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

/**
 * A basket result handed to the UI thread by BasketErrorCallback. As BasketErrorTask, the
 * overlay goes, success shows the totals and the rows again and a failure is told; when the
 * callback was made to retry, a failure makes the basket's checkout again instead.
 */
public final class BasketErrorRunnable extends BasketErrorTask {
    public final boolean retry;

    public BasketErrorRunnable(CommonBasketActivity activity, boolean succeeded, boolean retry, Object[] responseArgs) {
        super(activity, succeeded, responseArgs);
        this.retry = retry;
    }

    @Override
    public void run() {
        if (!succeeded && retry) {
            activity.createCheckout(true);
            return;
        }
        super.run();
    }
}
