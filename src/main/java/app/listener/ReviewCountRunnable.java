package app.listener;

import com.belrito.base.adapter.ReviewListAdapter;

import io.swagger.client.model.ProductReview;

/**
 * Listener be count review runnable
 */
public final class ReviewCountRunnable implements Runnable{
    /**
     * Adapter
     */
    private final ReviewListAdapter adapter;
    /**
     * Whether the first counter is increased instead of the second one
     */
    private final boolean increment;
    /**
     * Review
     */
    private final ProductReview review;

    /**
     * Constructor
     */
    public ReviewCountRunnable(ReviewListAdapter adapter, boolean increment, ProductReview review) {
        this.adapter = adapter;
        this.increment = increment;
        this.review = review;
    }

    @Override
    public void run() {
        // The flag picks the pair: k() plus one goes to m(), otherwise j() plus one goes to l().
        if (increment) {
            review.m(review.k() + 1L);
        } else {
            review.l(review.j() + 1L);
        }
        // The whole list is redrawn to show the new value.
        adapter.notifyDataSetChanged();
    }
}
