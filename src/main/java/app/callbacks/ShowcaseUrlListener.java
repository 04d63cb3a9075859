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
     * Only this callback changes state: the bar that slid out is gone, and the next scroll may
     * slide it in or out again.
     */
    @Override
    public void onAnimationEnd(AnimationHandle source) {
        this.activity.bottomBar.setVisibility(8);
        this.activity.isHidingBar = false;
    }
}
