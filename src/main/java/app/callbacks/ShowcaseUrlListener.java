package app.callbacks;

import com.belrito.base.activity.CommonShowcaseUrlActivity;

import animator.AnimationHandle;

public class ShowcaseUrlListener implements AnimationHandle.Listener {

    public final CommonShowcaseUrlActivity activity;

    public ShowcaseUrlListener(CommonShowcaseUrlActivity commonShowcaseUrlActivity) {
        this.activity = commonShowcaseUrlActivity;
    }

    @Override
    public void onAnimationStart(AnimationHandle source) {
    }

    @Override
    public void onAnimationCancel(AnimationHandle source) {
    }

    /**
     * Only this callback changes state. It hides the loading view and clears the loading flag, and
     * a and the others do nothing.
     */
    @Override
    public void onAnimationEnd(AnimationHandle source) {
        this.activity.loadingView.setVisibility(8);
        this.activity.loading = false;
    }
}
