package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.belrito.base.fragment.CommonUrlFragment;

import analytics.VideoChromeClient;
import com.belrito.R;

/**
 * This class contains the logic called when switching to or from fullscreen video mode when watching a video in the url fragment.
 */
public class UrlFullscreenCallback implements VideoChromeClient.FullscreenListener {

    public final CommonUrlFragment fragment;

    public UrlFullscreenCallback(CommonUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        // Entering fullscreen sets the fullscreen and keep-screen-on flags and hides the toolbar.
        // Leaving clears both flags and shows the toolbar again.
        if (isFullscreen) {
            WindowManager.LayoutParams attrs = fragment.getActivity().getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            // The flag changes take effect only once the attributes are set back on the window.
            fragment.getActivity().getWindow().setAttributes(attrs);
            // The toolbar is optional, so activities without one skip this step.
            if (fragment.getActivity().findViewById(R.id.toolbar) != null) {
                fragment.getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
            }
        } else {
            // The content padding is reset to zero only when leaving fullscreen.
            fragment.contentView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attrs2 = fragment.getActivity().getWindow().getAttributes();
            attrs2.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs2.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            fragment.getActivity().getWindow().setAttributes(attrs2);
            if (fragment.getActivity().findViewById(R.id.toolbar) != null) {
                fragment.getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            }
        }
    }
}
