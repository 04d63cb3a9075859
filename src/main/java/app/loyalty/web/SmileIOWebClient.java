/*
 * Intercepts navigation in the Smile.io loyalty WebView and sends matching links to native
 * screens. Login and register links start the login or sign-up activity for a result (codes 600
 * and 500), and social-network links go to an external opener. With link handling enabled,
 * product, collection, page and blog links open natively, with no navigation extra passed.
 */
package app.loyalty.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.CommonSignUpActivity;
import com.belrito.base.fragment.loyalty.SmileIOFragment;

import io.realm.Realm;

import java.util.Objects;

import analytics.NavigationHelper;
import analytics.SessionManager;
import analytics.ShopUtils;

public class SmileIOWebClient extends WebViewClient {

    public final SmileIOFragment fragment;

    public SmileIOWebClient(SmileIOFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // There is no leading slash, so "/myaccount/login" also matches.
        if (request.getUrl().toString().contains("account/login")) {
            SmileIOFragment fragment = this.fragment;
            int i = SmileIOFragment.stateFlag;
            Objects.requireNonNull(fragment);
            Intent intent = new Intent(fragment.getContext(), CommonLoginActivity.class);
            intent.putExtra("from", "loyalty");
            // Returning true keeps the WebView from loading the page; the outcome comes back to
            // the fragment under code 600.
            fragment.startActivityForResult(intent , 600);
            return true;
        } else if (request.getUrl().toString().contains("account/register")) {
            SmileIOFragment fragment = this.fragment;
            int i = SmileIOFragment.stateFlag;
            Objects.requireNonNull(fragment);
            Intent intent = new Intent(fragment.getContext(), CommonSignUpActivity.class);
            intent.putExtra("from", "loyalty");
            fragment.startActivityForResult(intent, 500);
            return true;
        } else if (request.getUrl().toString().contains("twitter") || request.getUrl().toString().contains("facebook") || request.getUrl().toString().contains("instagram") || request.getUrl().toString().contains("whatsapp") || request.getUrl().toString().contains("fb-messenger")){
            ShopUtils.openExternalUrl(this.fragment.getFragmentContext(), request.getUrl().toString());
            return true;
        }else  {
            // Closed in finally even if reading the settings throws.
            Realm realm = Realm.getDefaultInstance();
            boolean linkHandlingEnabled;
            try {
                linkHandlingEnabled = SessionManager.getSettings(realm).isLinkHandlingEnabled();
            } finally {
                realm.close();
            }
            if (linkHandlingEnabled) {
                // Links contained in the loyalty URL stay in the WebView; for others the last
                // segment, e.g. "mug" from /products/mug, goes to openProduct.
                if (ShopUtils.hasPathSegment(request.getUrl(), "products") && !this.fragment.loyaltyUrl.contains(request.getUrl().toString())) {
                    String lastPathSegment = request.getUrl().getLastPathSegment();
                    NavigationHelper.openProduct(this.fragment.getActivity(), lastPathSegment, request.getUrl().toString(), this.fragment.loyaltyUrl, null, false);
                    return true;
                } else if (ShopUtils.hasPathSegment(request.getUrl(), "collections") && !this.fragment.loyaltyUrl.contains(request.getUrl().toString())) {
                    String lastPathSegment = request.getUrl().getLastPathSegment();
                    NavigationHelper.openCollection(this.fragment.getActivity(), lastPathSegment, request.getUrl().toString(), this.fragment.loyaltyUrl, null, false);
                    return true;
                } else if (ShopUtils.hasPathSegment(request.getUrl(), "pages")) {
                    String pageUrl = request.getUrl().toString();
                    Context mContext = this.fragment.getFragmentContext();
                    Intent pageIntent = new Intent(mContext, CommonShowcaseUrlActivity.class);
                    pageIntent.putExtra("url", pageUrl);
                    pageIntent.putExtra("fromWebToNative", true);
                    mContext.startActivity(pageIntent);
                    return true;
                } else if (request.getUrl().toString().contains("/blogs")) {
                    ShopUtils.openBlogUrl(request.getUrl(), this.fragment.getFragmentContext(), false);
                    return true;
                }
            }

        }
        // Reached when link handling is off or nothing matched, so the WebView loads the URL
        // normally.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
