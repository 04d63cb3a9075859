/*
 * Shows one stored footer entry's page in a web view. onCreateView looks up the FooterElement
 * whose id matches the "footerId" argument in Realm. It loads that entry's HTML body with its link
 * as base URL, or else loads the link itself. FooterWebViewClient and FooterScrollListener receive
 * this fragment, and the client's page events drive showProgress and hideProgress.
 */
package com.belrito.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrito.R;
import com.belrito.base.view.ObservableWebView;

import app.listeners.FooterScrollListener;
import app.listeners.FooterWebViewClient;
import io.realm.Realm;
import model.FooterElement;

/**
 * A footer link's page (argument "footerId", a stored FooterElement): its HTML body, or its link
 * when it has no body, with a progress view while the page loads (FooterWebViewClient).
 */
public class CommonFooterDetailFragment extends BaseFragment {

    public ObservableWebView webView;
    public View progressView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_footer_detail, container, false);
        webView = view.findViewById(R.id.webView);
        progressView = view.findViewById(R.id.progressView);
        webView.setWebViewClient(new FooterWebViewClient(this));
        webView.setOnScrollListener(new FooterScrollListener(this));
        String footerId = getArguments() != null ? getArguments().getString("footerId") : null;
        // A Realm is opened only when there is an id to look up; with no arguments or no id
        // nothing is loaded and the web view stays blank.
        Realm realm = footerId != null ? Realm.getDefaultInstance() : null;
        FooterElement footer = realm != null
                ? realm.where(FooterElement.class).equalTo("id", footerId).findFirst() : null;
        // The body takes precedence over the link; the link is still passed as base URL, so
        // relative references inside the body resolve against it.
        if (footer != null && !TextUtils.isEmpty(footer.getBodyHtml())) {
            webView.loadDataWithBaseURL(footer.getLink(), footer.getBodyHtml(), "text/html", "UTF-8", null);
        } else if (footer != null && !TextUtils.isEmpty(footer.getLink())) {
            webView.loadUrl(footer.getLink());
        }
        // The Realm is closed only after the footer's fields have been read, because the managed
        // FooterElement cannot be read once its Realm is closed.
        if (realm != null) {
            realm.close();
        }
        return view;
    }

    /** A page started loading. */
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    /** The page finished loading. */
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }
}
