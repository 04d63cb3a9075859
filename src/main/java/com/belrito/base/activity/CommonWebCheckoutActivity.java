package com.belrito.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.view.ShopneyProgressBar;

import analytics.CartWebViewClient;
import app.callbacks.CheckoutBackClickListener;
import app.callbacks.NavigationClickListener5;
import app.callbacks.ReviewClickListener;
import app.shopify.ApiModels;

/**
 * The web checkout: the current checkout's web page in a web view. CartWebViewClient follows the
 * pages, checks the checkout after each page until its order exists, and ends the checkout; the
 * toolbar has back, web-back and web-forward buttons and the button that returns home.
 */
public class CommonWebCheckoutActivity extends BelritoBaseActivity {

    public WebView webView;
    public ShopneyProgressBar progressBar;
    public CartWebViewClient webViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_checkout);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        ImageView backButton = findViewById(R.id.webBackButton);
        ImageView forwardButton = findViewById(R.id.webForwardButton);
        LinearLayout toolbar = findViewById(R.id.toolbarLayout);

        findViewById(R.id.backButton).setOnClickListener(new CheckoutBackClickListener(this));
        backButton.setOnClickListener(new NavigationClickListener5(this, 2));
        findViewById(R.id.homeButton).setOnClickListener(new ReviewClickListener(this, 1));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webViewClient = new CartWebViewClient(this, progressBar, backButton, forwardButton, toolbar);
        webView.setWebViewClient(webViewClient);
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        if (checkout != null && checkout.getWebUrl() != null) {
            webView.loadUrl(checkout.getWebUrl());
        }
    }

    @Override
    public void onBackPressed() {
        webViewClient.handleCartExit();
        super.onBackPressed();
    }
}
