/*
 * Intercepts navigation inside the loyalty WebView and sends matching links to native screens
 * instead of loading them in place. Login and register links start the login or sign-up activity
 * for a result on the fragment, under request codes 600 and 500. Social-network links go to an
 * external opener. Product, collection and blog links are routed natively only when the stored
 * settings enable link handling. Every other link falls through to default loading, and each
 * finished page hides the fragment's loading view.
 */
package app.loyalty.web;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonSignUpActivity;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;

import io.realm.Realm;

import java.util.Objects;

import analytics.NavigationHelper;
import analytics.SessionManager;
import analytics.ShopUtils;

public class LoyaltyLionWebClient extends WebViewClient {

    public final LoyaltyLionFragment fragment;

    public LoyaltyLionWebClient(LoyaltyLionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides the loading view after every finished load so the page content shows.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LoyaltyLionFragment fragment = this.fragment;
        fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The branches are tested in order, so a login or register match wins over every later
        // rule; plain substring tests also match these paths inside query text.
        if (request.getUrl().toString().contains("/account/login")) {
            LoyaltyLionFragment fragment = this.fragment;
            int i = LoyaltyLionFragment.stateFlag;
            Objects.requireNonNull(fragment);
            Intent intent = new Intent(fragment.getContext(), CommonLoginActivity.class);
            intent.putExtra("from", "loyalty");
            // Returning true stops the WebView from loading the login page itself.
            fragment.startActivityForResult(intent, 600);
            return true;
        } else if (request.getUrl().toString().contains("/account/register")) {
            LoyaltyLionFragment fragment = this.fragment;
            int i = LoyaltyLionFragment.stateFlag;
            Objects.requireNonNull(fragment);
            Intent intent = new Intent(fragment.getContext(), CommonSignUpActivity.class);
            intent.putExtra("from", "loyalty");
            fragment.startActivityForResult(intent, 500);
            return true;
        } else if (request.getUrl().toString().contains("twitter") || request.getUrl().toString().contains("facebook") || request.getUrl().toString().contains("instagram") || request.getUrl().toString().contains("whatsapp") || request.getUrl().toString().contains("fb-messenger")) {
            ShopUtils.openExternalUrl(this.fragment.getFragmentContext(), request.getUrl().toString());
            return true;
        }
        else {
            boolean linkHandlingEnabled;
            // Realm is opened only to read the setting and is closed by try-with-resources before
            // any navigation starts.
            try (Realm realm = Realm.getDefaultInstance()) {
                linkHandlingEnabled = SessionManager.getSettings(realm).isLinkHandlingEnabled();
            }
            if (linkHandlingEnabled) {
                // Links contained in the loyalty URL stay in the WebView; otherwise the last path
                // segment, e.g. "mug" from /products/mug, is passed to openProduct together with
                // the fragment's navigation extra.
                if (ShopUtils.hasPathSegment(request.getUrl(), "products") && !this.fragment.loyaltyUrl.contains(request.getUrl().toString())) {
                    String lastPathSegment = request.getUrl().getLastPathSegment();
                    FragmentActivity activity = this.fragment.getActivity();
                    String url = request.getUrl().toString();
                    LoyaltyLionFragment fragment2 = this.fragment;
                    NavigationHelper.openProduct(activity, lastPathSegment, url, fragment2.loyaltyUrl, fragment2.navigationExtra, false);
                    return true;
                } else if (ShopUtils.hasPathSegment(request.getUrl(), "collections") && !this.fragment.loyaltyUrl.contains(request.getUrl().toString())) {
                    String collection = request.getUrl().getLastPathSegment();
                    FragmentActivity activity2 = this.fragment.getActivity();
                    String url2 = request.getUrl().toString();
                    LoyaltyLionFragment fragment3 = this.fragment;
                    NavigationHelper.openCollection(activity2, collection, url2, fragment3.loyaltyUrl, fragment3.navigationExtra, false);
                    return true;
                } else if (request.getUrl().toString().contains("/blogs")) {
                    ShopUtils.openBlogUrl(request.getUrl(), this.fragment.getFragmentContext(), Boolean.FALSE);
                    return true;
                }
            }
        }
        // Reached when link handling is off or no rule matched, so the WebView loads the URL
        // itself.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
