/*
 * Opens the page fragment's current web-view URL in another app through a VIEW intent when the
 * view is clicked.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belrito.base.fragment.CommonPageFragment;

public final class WebsiteClickListener implements View.OnClickListener {
    public final CommonPageFragment fragment;

    public WebsiteClickListener(CommonPageFragment commonPageFragment) {
        this.fragment = commonPageFragment;
    }

    @Override
    public final void onClick(View view) {
        CommonPageFragment commonPageFragment = this.fragment;
        // Every exception is caught and ignored, for example a null URL or no activity able to
        // handle the URI. In that case the click does nothing.
        try {
            commonPageFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(commonPageFragment.webView.getUrl())));
        } catch (Exception e) {
        }
    }
}
