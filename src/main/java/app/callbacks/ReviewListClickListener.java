package app.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonReviewListActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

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
        YoYo.AnimationComposer fadeIn = YoYo.with(Techniques.FadeIn);
        fadeIn.duration(activity.animationDuration);
        fadeIn.playOn(activity.overlayView);

        activity.panelView.setVisibility(View.VISIBLE);
        YoYo.AnimationComposer slideIn = YoYo.with(Techniques.SlideInUp);
        slideIn.duration(activity.animationDuration);
        slideIn.playOn(activity.panelView);
    }
}
