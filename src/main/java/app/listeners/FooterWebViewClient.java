/*
 * Mirrors page loading in the footer detail fragment: a progress indicator is shown when a page
 * starts and hidden when it finishes, each step posted to the UI thread.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.base.fragment.CommonFooterDetailFragment;

public class FooterWebViewClient extends WebViewClient {


    public final CommonFooterDetailFragment fragment;

    public FooterWebViewClient(CommonFooterDetailFragment commonFooterDetailFragment) {
        this.fragment = commonFooterDetailFragment;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // Skipped when the fragment has no activity, so callbacks that arrive after detach leave
        // the UI alone.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(fragment::hideProgress);
        }

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(fragment::showProgress);
        }

        super.onPageStarted(view, url, favicon);
    }


}
