/*
 * Handles one page of product reviews. It moves the page counter forward, updates the list through
 * UI runnables and asks for more pages until enough reviews are loaded.
 */
package app.callbacks;

import com.belrito.base.activity.CommonReviewListActivity;

import io.swagger.client.model.ProductReviewResponseWrapper;

import app.dispatch.TaskRunnable;
import app.shopify2.ResultCallback2;
import app.ui.UiUpdateRunnable;

public final class ReviewPageCallback implements ResultCallback2 {
    public final CommonReviewListActivity activity;
    public final int page;

    @Override
    public final void onResult(boolean z, Object[] os) {
        CommonReviewListActivity act = this.activity;
        int page = this.page;
        // This is posted whether or not the call succeeded.
        act.runOnUiThread(new TaskRunnable(act, 3));
        if (z) {
            act.currentPage++;
            act.totalCount = ((ProductReviewResponseWrapper) os[0]).getTotal();
            act.runOnUiThread(new UiUpdateRunnable(act, os, 1));
            // page holds the number already loaded. For example, with page 0, 4 new reviews, a
            // total of 50 and an offset of 0, loaded is 4 and the limit is 10, so another request
            // goes out with 4.
            int loaded = ((ProductReviewResponseWrapper) os[0]).getReviews().size() + page;
            long remaining = act.totalCount - act.offset;
            // keep loading while fewer than one page (at most 10) of the remaining reviews is shown
            if (loaded < (remaining > 9 ? 10 : remaining)) {
                act.loadReviews(act.currentPage, loaded);
            }
        }
    }

    public ReviewPageCallback(CommonReviewListActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }
}
