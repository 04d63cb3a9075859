package app.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

import java.util.Objects;

import app.shopify2.ResultCallback2;

/**
 * {@link ResultCallback2} for
 * {@link com.belrito.base.activity.CommonBasketActivity}.
 *
 * <p>Hops back to the UI thread and hands the result to a {@link CheckoutRefreshRunnable}.</p>
 *
 * @see BasketUpdateCallback
 */
public final class BasketRefreshCallback implements ResultCallback2 {
    public final CommonBasketActivity activity;

    /**
     * @param activity the basket screen to refresh
     */
    public BasketRefreshCallback(CommonBasketActivity activity) {
        this.activity = activity;
    }

    /**
     * Posts a {@link CheckoutRefreshRunnable} with the result on the basket activity's UI thread.
     *
     * @param success whether the request succeeded
     * @param extra   raw response objects
     */
    @Override
    public void onResult(boolean success, Object... extra) {
        CommonBasketActivity activity = this.activity;
        // A null activity fails here, on the callback thread, before anything is posted.
        Objects.requireNonNull(activity);
        // The success flag and raw response objects are passed through unchanged, with a fixed
        // trailing 0.
        activity.runOnUiThread(
                new CheckoutRefreshRunnable(activity, success,
                        extra, 0));
    }
}
