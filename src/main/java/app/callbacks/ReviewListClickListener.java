package app.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonReviewListActivity;

/**
 * {@link View.OnClickListener} for
 * {@link com.belrito.base.activity.CommonReviewListActivity}.
 *
 * <p>Shows the overlay with a fade-in and its inner panel with a slide-in-up animation.</p>
 */
public final class ReviewListClickListener implements View.OnClickListener {
    public final CommonReviewListActivity activity;

    public ReviewListClickListener(CommonReviewListActivity activity) {
        this.activity = activity;
    }

    /**
     * Animates the overlay and its panel into view.
     */
    @Override
    public void onClick(View view) {
        // Each view is made visible before its animation starts. Both animations use
        // activity.animationDuration, so they run for the same length.
        activity.overlayView.setVisibility(View.VISIBLE);
        y0.c_2.b_2 fadeIn = y0.c_2.a(y0.b_2.FadeIn);
        fadeIn.c = activity.animationDuration;
        fadeIn.a(activity.overlayView);

        activity.panelView.setVisibility(View.VISIBLE);
        y0.c_2.b_2 slideIn = y0.c_2.a(y0.b_2.SlideInUp);
        slideIn.c = activity.animationDuration;
        slideIn.a(activity.panelView);
    }
}
