package app.listeners;

import android.view.View;

import com.belrito.base.fragment.CommonPageFragment;

import animator.AnimationHandle;

/**
 * Only onHidden acts. It hides the fragment's loading view and clears its loading flag.
 */
public class PageLoadStateListener implements AnimationHandle.Listener {

    public final CommonPageFragment fragment;

    public PageLoadStateListener(CommonPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(AnimationHandle pageLoadState) {

    }

    @Override
    public void onAnimationEnd(AnimationHandle pageLoadState) {
        // The navigation bar that slid out is gone; the next scroll may slide it in or out again.
        fragment.navigationLayout.setVisibility(View.GONE);
        fragment.navigationHidden = false;
    }

    @Override
    public void onAnimationCancel(AnimationHandle pageLoadState) {

    }
}
