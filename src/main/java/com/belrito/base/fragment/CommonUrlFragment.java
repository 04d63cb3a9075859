package com.belrito.base.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrito.R;

import java.util.ArrayList;

import analytics.VideoChromeClient;
import app.callbacks.ViewActionClickListener;
import app.callbacks.ActivityClickListener;
import app.callbacks.NavigationClickListener5;
import app.listeners.CommonUrlWebViewClient;
import app.listeners.UrlFullscreenCallback;

/**
 * A store web page inside a screen (menu or showcase link, argument "url"). With in-app routing
 * on, store links (products, collections, login, register, cart, blogs) open the app's own
 * screens (CommonUrlWebViewClient); a navigation bar goes back and forward, shares the page or
 * opens it in the browser.
 */
public class CommonUrlFragment extends BaseFragment {

    public WebView webView;
    public View loadingView;
    public View progressView;
    public View navigationLayout;
    public ViewGroup contentView;
    public ImageView backButton;
    public ImageView forwardButton;
    /** Links already opened natively; the page loads them itself when it comes back to them. */
    public ArrayList<String> urlHistory = new ArrayList<>();
    public boolean isLoading;

    public static CommonUrlFragment newInstance(String url) {
        CommonUrlFragment fragment = new CommonUrlFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_url, container, false);
        webView = view.findViewById(R.id.webView);
        loadingView = view.findViewById(R.id.loadingView);
        progressView = view.findViewById(R.id.progressView);
        navigationLayout = view.findViewById(R.id.navigationLayout);
        contentView = view.findViewById(R.id.contentView);
        backButton = view.findViewById(R.id.backButton);
        forwardButton = view.findViewById(R.id.forwardButton);
        backButton.setOnClickListener(new NavigationClickListener5(this, 4));
        forwardButton.setOnClickListener(v -> {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        });
        view.findViewById(R.id.shareButton).setOnClickListener(new ActivityClickListener(this, 3));
        view.findViewById(R.id.browserButton).setOnClickListener(new ViewActionClickListener(this, 2));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new CommonUrlWebViewClient(this));
        VideoChromeClient chromeClient = new VideoChromeClient(this, webView, view.findViewById(R.id.fullscreenContainer));
        chromeClient.listener = new UrlFullscreenCallback(this);
        webView.setWebChromeClient(chromeClient);
        String url = getArguments() != null ? getArguments().getString("url") : null;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return view;
    }

    /** The page has history: the navigation bar shows. */
    public void onNavigationAvailable() {
        navigationLayout.setVisibility(View.VISIBLE);
    }
}
