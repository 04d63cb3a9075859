package com.belrito.base.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrito.R;
import com.belrito.base.view.ObservableWebView;

import java.util.Collections;

import analytics.SessionManager;
import api.PageFetcher;
import analytics.TranslationTasks;
import app.callbacks.FilterNavClickListener;
import app.callbacks.NavigationClickListener2;
import app.callbacks.ShareClickListener;
import app.callbacks.WebViewDataCallback;
import app.listeners.ProductVariantDialogTask;
import app.listeners.WebsiteClickListener;
import app.task.CallbackHolder;
import model.PageItem;

/**
 * A store CMS page (argument "pageId", an id or handle of a stored page, fetched first when it is
 * not stored, or "url"): its body, or its store page, in a web view whose navigation bar (back,
 * forward, share, browser) slides away while the page scrolls down (CallbackHolder) and comes
 * back when it scrolls up. The page's "add to cart" opens the variant in the app (ProductHandler).
 */
public class CommonPageFragment extends BaseFragment {

    public ObservableWebView webView;
    public View navigationLayout;
    public boolean navigationHidden;
    public long animationDuration = 300L;

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        webView = view.findViewById(R.id.webView);
        navigationLayout = view.findViewById(R.id.navigationLayout);
        view.findViewById(R.id.backButton).setOnClickListener(new NavigationClickListener2(this, 2));
        view.findViewById(R.id.forwardButton).setOnClickListener(new FilterNavClickListener(this, 1));
        view.findViewById(R.id.shareButton).setOnClickListener(new ShareClickListener(this, 1));
        view.findViewById(R.id.browserButton).setOnClickListener(new WebsiteClickListener(this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setOnScrollChangedListener(new CallbackHolder(this));
        webView.addJavascriptInterface(new ProductHandler(this), "ProductHandler");
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String pageId = args.getString("pageId");
        PageItem page = pageId != null ? SessionManager.findPage(pageId) : null;
        if (page == null && pageId != null && TextUtils.isEmpty(args.getString("url"))) {
            // A drawer's page that is not stored yet is fetched by its id first, then shown.
            PageFetcher.fetchPages(Collections.singletonList(pageId),
                    (success, payload) -> webView.post(() -> showPage(SessionManager.findPage(pageId), null)));
        } else {
            showPage(page, args.getString("url"));
        }
        return view;
    }

    /** Shows the page's body, else its store page, else {@code url}. */
    private void showPage(@Nullable PageItem page, @Nullable String url) {
        if (page != null && !TextUtils.isEmpty(page.getDescription())) {
            // The body shows in the shop's language (Weglot), or as stored when it has none.
            TranslationTasks.translatePage(page, new WebViewDataCallback(webView, page.getDescription()));
        } else if (page != null && !TextUtils.isEmpty(page.getUrl())) {
            webView.loadUrl(page.getUrl());
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** The navigation bar comes back. */
    public void showNavigation() {
        navigationHidden = false;
        navigationLayout.setVisibility(View.VISIBLE);
    }

    /** The page's script bridge: its "add to cart" opens the variant in the app. */
    public static class ProductHandler {
        public final CommonPageFragment outer;

        public ProductHandler(CommonPageFragment outer) {
            this.outer = outer;
        }

        @JavascriptInterface
        public void addToCart(String productId, String variantId) {
            if (outer.getActivity() != null) {
                outer.getActivity().runOnUiThread(new ProductVariantDialogTask(this, productId, variantId));
            }
        }
    }
}
