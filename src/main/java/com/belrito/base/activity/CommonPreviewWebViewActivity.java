package com.belrito.base.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belrito.R;

import app.callbacks.DeferredActionRunnable;
import app.callbacks.NavigationClickListener5;
import app.callbacks.PreviewWebViewClient;

/**
 * A page of the preview app's web panel (extra "url"). Product, order and discount links in it open
 * the app's own screens (PreviewWebViewClient); every page reports its address back through the
 * "android" script bridge, and the "create push notification" button opens a second copy of
 * this screen for result 1 (extra from = "create_push_notification"), which it returns from with
 * the page's last address.
 */
public class CommonPreviewWebViewActivity extends BelritoBaseActivity {

    public WebView webView;
    /** Shown while a page loads. */
    public View progressBar;
    /** Covers the screen until the first page has loaded. */
    public View loadingView;
    /** The address of the page shown last, as the page reported it. */
    public String currentUrl;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_web_view);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        loadingView = findViewById(R.id.loadingView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new PreviewWebViewClient(this));
        webView.setWebChromeClient(new PageClient(this));
        webView.addJavascriptInterface(new UrlBridge(), "android");
        View createPush = findViewById(R.id.createPushButton);
        createPush.setOnClickListener(new NavigationClickListener5(this, 1));
        // The copy opened by the button is the notification's own page.
        createPush.setVisibility("create_push_notification".equals(getIntent().getStringExtra("from")) ? View.GONE : View.VISIBLE);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if ("create_push_notification".equals(getIntent().getStringExtra("from"))) {
            setResult(RESULT_OK, new Intent().putExtra("url", currentUrl));
        }
        super.onBackPressed();
    }

    /** Follows the loading of a page: when it is complete the progress bar and the cover go. */
    public static class PageClient extends WebChromeClient {
        public final CommonPreviewWebViewActivity outer;

        public PageClient(CommonPreviewWebViewActivity outer) {
            this.outer = outer;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress >= 100) {
                outer.progressBar.setVisibility(View.GONE);
                outer.runOnUiThread(new DeferredActionRunnable(this, 1));
            }
        }
    }

    /** The page's "android" script bridge. */
    class UrlBridge {
        @JavascriptInterface
        public void onUrlChange(String url) {
            currentUrl = url;
        }
    }
}
