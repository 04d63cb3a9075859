package com.belrito.base.fragment.loyalty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.BaseFragment;

import java.util.ArrayList;

import app.loyalty.web.SmileIOCallback;
import app.loyalty.web.SmileIOWebClient;
import app.shopify2.AppInitializer;

/**
 * The Smile.io page: the back end gives the customer's Smile.io token (AppInitializer.initSmile),
 * then the store page with the Smile.io panel loads (refresh); its links go to the app's login,
 * sign-up, product, collection and page screens (SmileIOWebClient).
 */
public class SmileIOFragment extends BaseFragment {

    public static int stateFlag;

    public WebView webView;
    public View loadingView;
    /** Links already opened natively; the page loads them itself when it comes back to them. */
    public ArrayList<String> loyaltyUrl = new ArrayList<>();

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty, container, false);
        webView = view.findViewById(R.id.webView);
        loadingView = view.findViewById(R.id.loadingView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new SmileIOWebClient(this));
        loadingView.setVisibility(View.VISIBLE);
        AppInitializer.initSmile(new SmileIOCallback(this)::onResult);
        return view;
    }

    /** Loads the store's page, where the Smile.io panel shows for the customer. */
    public void refresh() {
        loadingView.setVisibility(View.GONE);
        String domain = BelritoApplication.instance.shopDomain;
        if (domain != null) {
            webView.loadUrl("https://" + domain);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 600 || requestCode == 500) && resultCode == Activity.RESULT_OK) {
            AppInitializer.initSmile(new SmileIOCallback(this)::onResult);
        }
    }
}
