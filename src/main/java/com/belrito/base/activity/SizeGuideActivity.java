package com.belrito.base.activity;

import android.app.AlertDialog;
import android.os.Bundle;

import com.belrito.R;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.ObservableWebView;

import analytics.ShopUtils;
import app.callbacks.OptionClickListener;
import app.callbacks.SizeGuideWebViewClient;

/**
 * A product's size chart (extras "title" and "url": the chart's page or image); store links in a
 * chart page open the app's screens.
 */
public class SizeGuideActivity extends BelritoBaseActivity {
    public ObservableWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_guide);
        ((BelritoTextView) findViewById(R.id.titleTv)).setText(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        AlertDialog progressDialog = ShopUtils.createProgressDialog(this);
        webView.setWebViewClient(new SizeGuideWebViewClient(this, progressDialog, webView));
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        findViewById(R.id.backBtn).setOnClickListener(new OptionClickListener(this, 1));
    }
}
