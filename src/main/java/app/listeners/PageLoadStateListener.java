package app.listeners;

import android.view.View;

import com.belrito.base.fragment.CommonPageFragment;

import android.animation.Animator;

/**
 * Only the end of the animation acts: the slid-out navigation bar is gone, and a scroll up may show it again.
 */
public class PageLoadStateListener implements Animator.AnimatorListener {

    public final CommonPageFragment fragment;

    public PageLoadStateListener(CommonPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.navigationLayout.setVisibility(View.GONE);
        fragment.navigationHidden = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
