/*
 * Web view client for the preview screen. It shows the activity's progress bar when a page starts,
 * reports each finished page's address to JavaScript, and hands some links to the app.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.base.activity.CommonPreviewWebViewActivity;
import analytics.ShopUtils;

public class PreviewWebViewClient extends WebViewClient {
    public final CommonPreviewWebViewActivity activity;

    public PreviewWebViewClient(CommonPreviewWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Report the current page address to the page's "android" JavaScript interface
        webView.loadUrl("javascript:window.android.onUrlChange(window.location.href);");
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // The progress bar is only made visible here; nothing in this class hides it.
        this.activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // Product, order and discount links are opened by the app instead of the web view
        if (request.getUrl().toString().contains("product") || request.getUrl().toString().contains("order") || request.getUrl().toString().contains("discount")) {
            // Matching is a plain substring test on the whole URL. For example, a path holding
            // "products" or a query holding "order" both match. Returning true stops the web view
            // from loading the URL.
            ShopUtils.openUri(this.activity, request.getUrl().toString());
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, request);
    }
}
