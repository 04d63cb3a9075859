package app.ui;

import com.belrito.base.activity.CommonReviewListActivity;

import io.swagger.client.model.ProductReviewResponseWrapper;

/**
 * Shows an answer on its screen, chosen by kind. Kind 1: a page of reviews (result[0], a
 * ProductReviewResponseWrapper) joins the review list.
 */
public final class UiUpdateRunnable implements Runnable {
    private final Object target;
    private final Object[] result;
    private final int kind;

    public UiUpdateRunnable(Object target, Object[] result, int kind) {
        this.target = target;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((CommonReviewListActivity) target).onReviewsLoaded(((ProductReviewResponseWrapper) result[0]).getReviews());
                break;
            default:
                throw new IllegalArgumentException("UiUpdateRunnable kind " + kind);
        }
    }
}
