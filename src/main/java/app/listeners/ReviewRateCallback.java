package app.listeners;

import android.app.Activity;

import com.belrito.base.fragment.CommonReviewFragment;

import app.shopify2.ResultCallback2;

/**
 * The answer to the review step's rate update (ReviewPriceUpdater, {@code step} "review"): it is
 * handed to ShippingResultTask2 on the UI thread, which shows the review or the store's error.
 */
public final class ReviewRateCallback implements ResultCallback2 {
    public final CommonReviewFragment fragment;
    public final String step;

    public ReviewRateCallback(CommonReviewFragment fragment, String step) {
        this.fragment = fragment;
        this.step = step;
    }

    @Override
    public void onResult(boolean success, Object... payload) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ShippingResultTask2(fragment, success, step, payload));
        }
    }
}
