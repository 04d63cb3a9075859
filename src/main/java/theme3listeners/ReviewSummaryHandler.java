/*
 * Takes the review-summary result, which may arrive off the UI thread, and fills the views it was
 * given. Only payload[0] is read, as a ReviewSummary, and every view change runs inside
 * runOnUiThread.
 */
package theme3listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.base.activity.CommonReviewListActivity;
import com.belrito.theme3.activity.Theme3ProductDetailActivity;

import app.shopify2.ResultCallback2;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import model.ReviewSummary;

/**
 * Shows a product's review summary (average stars and "(count)") under its price; a tap opens
 * the product's reviews. A failed request leaves the summary hidden.
 */
public class ReviewSummaryHandler implements ResultCallback2 {
    private final Activity activity;
    private final LinearLayout summaryLayout;
    private final TextView countTv;
    private final MaterialRatingBar ratingBar;

    public ReviewSummaryHandler(Activity activity, LinearLayout summaryLayout, TextView countTv, MaterialRatingBar ratingBar) {
        this.activity = activity;
        this.summaryLayout = summaryLayout;
        this.countTv = countTv;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onResult(boolean success, Object... payload) {
        // A failure or an empty payload returns before any view is touched.
        if (!success || payload == null || payload.length == 0) {
            return;
        }
        ReviewSummary summary = (ReviewSummary) payload[0];
        activity.runOnUiThread(() -> {
            summaryLayout.setVisibility(View.VISIBLE);
            ratingBar.setRating(summary.averageRating);
            // Example: a count of 12 shows as "(12)".
            countTv.setText("(" + summary.reviewCount + ")");
            // The activity is cast to Theme3ProductDetailActivity only on a tap, and its productId
            // is what the review list receives.
            summaryLayout.setOnClickListener(v -> activity.startActivity(new Intent(activity, CommonReviewListActivity.class)
                    .putExtra("productId", ((Theme3ProductDetailActivity) activity).productId)));
        });
    }
}
