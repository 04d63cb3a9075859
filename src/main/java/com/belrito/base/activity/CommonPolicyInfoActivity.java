package com.belrito.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrito.R;

import app.callbacks.ItemClickListener;
import app.callbacks.WebPageClient;

/**
 * One of the store's policies (privacy, refund, terms, shipping), opened with the extras title
 * and body (HTML) or url.
 */
public class CommonPolicyInfoActivity extends BelritoBaseActivity {

    /** The page; hidden while a store page loads, shown once its store menus are hidden (WebPageClient). */
    public View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_info);
        ((TextView) findViewById(R.id.titleView)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.backButton).setOnClickListener(new ItemClickListener(this, 2));
        WebView webView = findViewById(R.id.webView);
        contentView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPageClient(this));
        String body = getIntent().getStringExtra("body");
        if (!TextUtils.isEmpty(body)) {
            webView.loadDataWithBaseURL(getIntent().getStringExtra("url"), body, "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }
}
