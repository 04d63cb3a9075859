/*
 * Handles the result of a review vote request. On success, the review id is added to
 * votedReviewIds, which is shared across ReviewListAdapter instances, and a ReviewCountRunnable
 * updates the counts on the UI thread. On failure, an ErrorDialogRunnable built with the adapter
 * and 1 runs on the UI thread instead.
 */
package app.listener;

import app.callbacks.ErrorDialogRunnable;

import app.shopify2.ResultCallback2;

import com.belrito.base.activity.CommonReviewListActivity;
import com.belrito.base.adapter.ReviewListAdapter;

import io.swagger.client.model.ProductReview;

/**
 * Listener be result review
 */
public final class ReviewResultCallback implements ResultCallback2{
    /**
     * Adapter
     */
    private final ReviewListAdapter adapter;
    /**
     * Review
     */
    private final ProductReview review;
    /**
     * Counter choice passed on to the review count update
     */
    private final boolean openDetail;

    /**
     * Constructor
     */
    public ReviewResultCallback(ReviewListAdapter adapter, ProductReview review, boolean openDetail) {
        this.adapter = adapter;
        this.review = review;
        this.openDetail = openDetail;
    }

    @Override
    public void onResult(boolean success, Object[] result) {
        if (success) {
            // The id is recorded only on success, and before the count update is queued.
            ReviewListAdapter.votedReviewIds.add(review.d());
            ((CommonReviewListActivity) adapter.context).runOnUiThread(new ReviewCountRunnable(adapter, openDetail, review));
        } else {
            ((CommonReviewListActivity) adapter.context).runOnUiThread(new ErrorDialogRunnable(adapter, 1));
        }
    }
}
