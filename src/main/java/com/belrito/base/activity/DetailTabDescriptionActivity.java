package com.belrito.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.belrito.R;
import com.belrito.base.view.BelritoTextView;

import analytics.ShopUtils;
import app.callbacks.DetailTabWebClient;
import app.callbacks.NavigationClickListener;
import model.ProductItem;

/**
 * One info text of a product (its description or a tab page; extras "title" and "description" as
 * HTML, or "url" for a web page). Store links inside it open the app's own screens.
 */
public class DetailTabDescriptionActivity extends BelritoBaseActivity {
    public WebView webView;
    public View progressBar;
    public BelritoTextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tab_description);
        titleTv = findViewById(R.id.titleTv);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.backBtn).setOnClickListener(new NavigationClickListener(this, 0));
        openPage(getIntent().getStringExtra("title"), getIntent().getStringExtra("url"), 0);
    }

    /** Shows {@code title} and the page at {@code url}, or the intent's HTML without a url. */
    public void openPage(String title, String url, int attempt) {
        titleTv.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DetailTabWebClient(this, url));
        if (url != null) {
            webView.loadUrl(url);
        } else {
            String html = getIntent().getStringExtra("description");
            webView.loadDataWithBaseURL(null, html != null ? html : "", "text/html", "UTF-8", null);
        }
    }

    public Context getmContext() {
        return this;
    }

    public View getLoadingView() {
        return progressBar;
    }

    /** A product link inside the text: opens the product. */
    public void showProduct(ProductItem product) {
        progressBar.setVisibility(View.GONE);
        startActivity(new Intent(this, ShopUtils.getActivityClass("productDetail", true))
                .putExtra("productId", product.getId())
                .putExtra("productIdList", new String[]{product.getId()}));
    }

    /** An add-to-basket link whose product could not be added: its product page opens instead. */
    public void onAddToBasketFailed(String handle, String variantId, int position) {
        progressBar.setVisibility(View.GONE);
        ShopUtils.openExternalUrl(this, "/products/" + handle);
    }
}
