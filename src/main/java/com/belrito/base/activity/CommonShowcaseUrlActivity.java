package com.belrito.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrito.R;
import com.belrito.base.view.ObservableWebView;

import java.util.ArrayList;

import analytics.VideoChromeClient;
import app.callbacks.NavigationClickListener2;
import app.callbacks.ActionClickListener4;
import app.callbacks.ClickHandler;
import app.callbacks.ExternalLinkClickListener;
import app.callbacks.NavigationClickListener3;
import app.callbacks.ProductVariantRunnable;
import app.callbacks.ShowcaseUrlWebClient;
import app.callbacks.ShowcaseWebListener;
import app.shopify2.ShowcaseCallback;

/**
 * An in-app web page opened from a showcase item, a chat or loyalty link (extras url, title,
 * isStory, fromWebToNative). Store links in it (products, collections, login, register, cart,
 * blogs) open the app's own screens (ShowcaseUrlWebClient); a bottom bar goes back and forward,
 * shares the page or opens it in the browser, and slides away while the page scrolls down.
 */
public class CommonShowcaseUrlActivity extends BelritoBaseActivity {

    public ObservableWebView webView;
    public View progressBar;
    public ImageView backButton;
    public ImageView forwardButton;
    public View bottomBar;
    public ViewGroup containerView;
    /** Links already opened natively; the page loads them itself when it comes back to them. */
    public ArrayList<String> excludedUrls = new ArrayList<>();
    /** Store links go to native screens even for a guest (fromWebToNative). */
    public boolean nativeNavigation;
    public boolean isHidingBar;
    public long animationDuration = 300L;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showcase_url);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        backButton = findViewById(R.id.backButton);
        forwardButton = findViewById(R.id.forwardButton);
        bottomBar = findViewById(R.id.bottomBar);
        containerView = findViewById(R.id.containerView);
        nativeNavigation = getIntent().getBooleanExtra("fromWebToNative", false);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.titleView)).setText(title);

        findViewById(R.id.closeButton).setOnClickListener(new NavigationClickListener2(this, 0));
        backButton.setOnClickListener(new ActionClickListener4(this, 2));
        forwardButton.setOnClickListener(new NavigationClickListener3(this, 0));
        findViewById(R.id.shareButton).setOnClickListener(new ClickHandler(this, 2));
        findViewById(R.id.browserButton).setOnClickListener(new ExternalLinkClickListener(this, 0));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new ShowcaseUrlWebClient(this));
        VideoChromeClient chromeClient = new VideoChromeClient(this, webView, findViewById(R.id.fullscreenContainer));
        chromeClient.listener = new ShowcaseCallback(this, 1);
        webView.setWebChromeClient(chromeClient);
        webView.setOnScrollListener(new ShowcaseWebListener(this));
        webView.addJavascriptInterface(new ShowcaseListener(this), "ShowcaseListener");
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** The page has history: the bottom bar comes back. */
    public void updateNavigationButtons() {
        showBottomBar();
    }

    public void showBottomBar() {
        isHidingBar = false;
        bottomBar.setVisibility(View.VISIBLE);
    }

    /** The page's script bridge: its "add to cart" opens the variant in the app. */
    public static class ShowcaseListener {
        public final CommonShowcaseUrlActivity activity;

        public ShowcaseListener(CommonShowcaseUrlActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void addToCart(String productId, String variantId) {
            activity.runOnUiThread(new ProductVariantRunnable(this, productId, variantId));
        }
    }
}
