/*
 * WebView client for the store's web pages and checkout. It shows and hides a progress bar around
 * page loads and scrolls once to a configured checkout element. It refreshes the checkout when
 * pages finish and sends some links to native screens or external apps. Settings come from the
 * default Realm, opened and closed on each read. Callbacks share cartAdded (set by refreshCart,
 * read by onPageFinished), alipayRedirect, the scrollCount guard and the visitedUrls list handed
 * to native navigation.
 */
package analytics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.listeners.ThreadTask;
import app.shopify2.ResultListener;
import app.shopify2.ShopifyApi;

import com.belrito.BelritoApplication;
import com.belrito.base.view.ShopneyProgressBar;

import events.CartEvent;

import java.util.ArrayList;

import tasks.DelayedTask;
import ui.UiRunnable;

import app.shopify.ApiModels;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

public class ShopWebViewClient extends WebViewClient {
    /**
     * Becomes true once refreshCart posts a CartEvent; from then on onPageFinished stops fetching
     * the checkout.
     */
    public boolean cartAdded = false;
    public String cartUrl = CartWebViewClient.loadCartUrl();
    public Activity activity;
    public ShopneyProgressBar progressBar;
    /**
     * Number of scripted scrolls since the last payment-method page; a scroll is only injected
     * while it is 0.
     */
    public int scrollCount = 0;
    public boolean alipayRedirect = false;
    public ArrayList<String> visitedUrls = new ArrayList<>();

    /**
     * Called for every network URL the WebView asks about; the Realm is closed in finally even if
     * the settings lookup throws.
     */
    private static boolean isLinkHandlingEnabled() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return SessionManager.getSettings(realm).isLinkHandlingEnabled();
        } finally {
            realm.close();
        }
    }

    public ShopWebViewClient(Activity activity, ShopneyProgressBar progressBar) {
        super();
        this.activity = activity;
        this.progressBar = progressBar;
    }

    public final void refreshCart() {
        boolean nativeCart;
        Realm realm = Realm.getDefaultInstance();
        try {
            nativeCart = SessionManager.getSettings(realm).isNativeCart();
        } finally {
            realm.close();
        }
        // With a native cart the change is broadcast on the EventBus instead of running ThreadTask
        // on the UI thread.
        if (nativeCart) {
            EventBus.getDefault().post(new CartEvent());
            cartAdded = true;
        } else {
            activity.runOnUiThread(new ThreadTask(this, 1));
        }
    }

    public final void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The UiRunnable runs 2000 ms later on the main thread, whether or not a progress bar
        // exists.
        new Handler(Looper.getMainLooper()).postDelayed(new UiRunnable(this, 4), 2000);
    }

    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // Reaching the payment-method step resets the counter, so the scroll runs again on that
        // page.
        if (url.contains("step=payment_method")) {
            scrollCount = 0;
        }

        if (scrollCount == 0) {
            String scrollId;
            Realm realm = Realm.getDefaultInstance();
            try {
                scrollId = SessionManager.getSettings(realm).getCheckoutScrollTarget();
            } finally {
                realm.close();
            }
            if (scrollId != null && !TextUtils.isEmpty(scrollId)) {
                if (scrollId.startsWith(".")) {
                    // replaceFirst takes a regex in which '.' matches any character; since
                    // scrollId starts with '.', that dot is what gets removed, so ".pay-box"
                    // becomes "pay-box".
                    String className = scrollId.replaceFirst(".", "");
                    view.loadUrl("javascript:scrollTo(0,document.getElementsByClassName('" + className + "')[0].offsetTop);");
                } else {
                    String id = scrollId.replaceFirst("#", "");
                    view.loadUrl("javascript:scrollTo(0,document.getElementById('" + id + "').offsetTop);");
                }
                // The counter only rises when a target is configured, so without one the settings
                // are read again on every page.
                scrollCount++;
            }
        }

        if (url.contains("thank_you") || url.contains("thank-you")) {
            // The early return on the thank-you page skips the checkout fetch below.
            showProgressBar();
            return;
        }

        ApiModels.Basket basket = BelritoApplication.instance.checkout;
        // The checkout is fetched only when one with an id exists and no native-cart event has
        // been posted yet.
        if (basket != null && basket.getId() != null && !cartAdded) {
            ShopifyApi.getCheckout(BelritoApplication.instance.checkout.getId(), new ResultListener(this));
        }
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {

        if (url.contains("https://mclient.alipay.com")) {
            alipayRedirect = true;
            // This Handler uses the calling thread's Looper, the UI thread for WebView callbacks;
            // DelayedTask runs 5000 ms later.
            new Handler().postDelayed(new DelayedTask(this, 3), 5000);
        }
        if (url.equals(cartUrl)) {
            activity.finish();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
        // An alipays link opens in an external app only before any mclient.alipay.com page has
        // started. This branch does not return true, so the method still ends with the superclass
        // result.
        if (request.getUrl().toString().contains("alipays://platformapi/startApp") && !alipayRedirect) {
            Uri uri = request.getUrl();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        } else if (!URLUtil.isNetworkUrl(request.getUrl().toString())) {
            // Other non-http(s) schemes go to whatever app handles ACTION_VIEW. A missing handler
            // is swallowed, and the WebView is still told not to load the URL.
            Uri uri = request.getUrl();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        } else if (isLinkHandlingEnabled()) {
            // Product links are checked before collection links, and URLs already in visitedUrls
            // are left to the WebView.
            if (ShopUtils.hasPathSegment(request.getUrl(), "products") && !visitedUrls.contains(request.getUrl().toString())) {
                String handle = request.getUrl().getLastPathSegment();
                NavigationHelper.openProduct(activity, handle, request.getUrl().toString(), visitedUrls, null, false);
                return true;
            }
            if (ShopUtils.hasPathSegment(request.getUrl(), "collections") && !visitedUrls.contains(request.getUrl().toString())) {
                String handle = request.getUrl().getLastPathSegment();
                NavigationHelper.openCollection(activity, handle, request.getUrl().toString(), visitedUrls, null, false);
                return true;
            }
            if (request.getUrl().toString().contains("/account/login")) {
                NavigationHelper.openLogin(activity);
                return true;
            }
            if (request.getUrl().toString().contains("/account/register")) {
                NavigationHelper.openRegister(activity);
                return true;
            }
            if (request.getUrl().toString().contains("/blogs")) {
                ShopUtils.openBlog(request.getUrl(), activity, Boolean.FALSE);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, request);
        }
        return super.shouldOverrideUrlLoading(view, request);

    }

    static {
        DEFAULT_STATE = 0;
    }
    public static final int DEFAULT_STATE;
}
