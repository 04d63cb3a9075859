/*
 * Loads the "url" extra in a JavaScript-enabled web view that may start media playback without a
 * tap, and destroys that web view when the activity is destroyed.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.R;

import app.callbacks.ExternalLinkClickListener;

/**
 * Shows a product's externally hosted video (a YouTube or Vimeo page, extra "url") in a web view,
 * with a back button.
 */
public class ExternalVideoActivity extends BelritoBaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_video);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets the page's video start playing without the user first touching it.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With no "url" extra the web view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
        findViewById(R.id.backBtn).setOnClickListener(new ExternalLinkClickListener(this, 1));
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy() to release the web view's page and media.
        webView.destroy();
        super.onDestroy();
    }
}
