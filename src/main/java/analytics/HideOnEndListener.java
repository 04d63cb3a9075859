/*
 * Hides a Lottie animation view when its animation ends.
 */
package analytics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieAnimationView;

public class HideOnEndListener extends AnimatorListenerAdapter {
    public final LottieAnimationView animationView;

    public HideOnEndListener(LottieAnimationView lottieAnimationView) {
        this.animationView = lottieAnimationView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // 8 is View.GONE, so the finished animation also stops taking up layout space.
        this.animationView.setVisibility(8);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
    }
}
