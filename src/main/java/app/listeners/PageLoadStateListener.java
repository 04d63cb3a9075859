package app.listeners;

import android.view.View;

import com.belrito.base.fragment.CommonPageFragment;

import ui.PageLoadState;

/**
 * Only onHidden acts. It hides the fragment's loading view and clears its loading flag.
 */
public class PageLoadStateListener implements PageLoadState.Listener {

    public final CommonPageFragment fragment;

    public PageLoadStateListener(CommonPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShown(PageLoadState pageLoadState) {

    }

    @Override
    public void onHidden(PageLoadState pageLoadState) {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.isLoading = false;
    }

    @Override
    public void onDone(PageLoadState pageLoadState) {

    }
}
