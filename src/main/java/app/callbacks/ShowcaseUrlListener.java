package app.callbacks;

import android.animation.Animator;

import com.belrito.base.activity.CommonShowcaseUrlActivity;

public class ShowcaseUrlListener implements Animator.AnimatorListener {

    public final CommonShowcaseUrlActivity activity;

    public ShowcaseUrlListener(CommonShowcaseUrlActivity commonShowcaseUrlActivity) {
        this.activity = commonShowcaseUrlActivity;
    }

    @Override
    public void onAnimationStart(Animator source) {
    }

    @Override
    public void onAnimationCancel(Animator source) {
    }

    /**
     * Only this callback changes state: the slid-out bottom bar is gone, and a scroll up may show it
     * again.
     */
    @Override
    public void onAnimationEnd(Animator source) {
        this.activity.bottomBar.setVisibility(8);
        this.activity.isHidingBar = false;
    }

    @Override
    public void onAnimationRepeat(Animator source) {
    }
}
