package com.belrito.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.BelritoApplication;
import com.belrito.R;

import app.shopify.ApiModels;

/**
 * The local pick-up step: the store's web checkout page in a web view, driven by the buttons below
 * it, whose listeners click the page's pick-up location (the saved handle), its shipping-address
 * choice and its continue button through JavaScript.
 */
public class CommonPickUpActivity extends BelritoBaseActivity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_pick_up);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        if (checkout != null && checkout.getWebUrl() != null) {
            webView.loadUrl(checkout.getWebUrl());
        }
    }
}
