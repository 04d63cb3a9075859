/*
 * Ties a Lottie view's visibility to its animation: the animator's start callback shows the view,
 * and its end callback hides it and resets its progress.
 */
package baseutil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/** The add-to-cart animation shows while it plays and hides, rewound, when it ends. */
public class AddToCartAnimationListener extends AnimatorListenerAdapter {
    private final LottieAnimationView animationView;

    public AddToCartAnimationListener(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animationView.setVisibility(View.GONE);
        // Rewinding to 0 leaves the view holding its first frame rather than its last once the
        // animation ends.
        animationView.setProgress(0f);
    }
}
