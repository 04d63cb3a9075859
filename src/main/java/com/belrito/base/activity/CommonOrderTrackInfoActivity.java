/*
 * Loads the tracking address once, in onCreate, into a web view that runs the page's scripts and
 * keeps its navigation inside the screen.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callbacks.NavigationClickListener4;
import com.belrito.R;

/**
 * The carrier's tracking page of an order (extra {@code trackingUrl}) in a web view.
 */
public class CommonOrderTrackInfoActivity extends BelritoBaseActivity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_order_track_info);
        findViewById(R.id.backButton).setOnClickListener(new NavigationClickListener4(this, 1));
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links and redirects load in this view rather than being
        // handed to a browser app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("trackingUrl");
        // Without the extra the view stays blank, since nothing else here loads a page.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
