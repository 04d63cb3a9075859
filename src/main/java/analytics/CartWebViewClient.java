/*
 * Drives the shop's web cart and checkout inside a WebView. It keeps the toolbar's back and
 * forward tint and the progress bar in step with page loads. It scrolls the checkout page to a
 * configured element and watches URLs for the cart page, the Alipay pages and the thank-you page.
 * It refreshes the checkout through ShopifyApi, with the result coming back through
 * MainThreadCallback. Shop links can be routed to native screens when link interception is on.
 * checkoutDone is shared with ClickTask, which sets it once the order-success dialog is shown, so
 * completion is handled only once.
 */
package analytics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.callbacks.MultiTaskRunnable;
import app.shopify2.ShopifyApi;

import com.belrito.BelritoApplication;
import com.belrito.base.view.ShopneyProgressBar;

import events.CartEvent;

import java.util.ArrayList;

import com.belrito.R;

import app.shopify.ApiModels;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import tasks.DelayedTask;

public class CartWebViewClient extends WebViewClient {
    public static final int MODE_DEFAULT = 0;
    /** The client's state before any page loaded; the checkout query writers read it first. */
    public static final int DEFAULT_STATE = MODE_DEFAULT;
    public Activity activity;
    public ImageView backButton;
    /**
     * Built once when the client is created. onPageFinished compares it for exact equality, so a
     * trailing slash or a query string on the cart URL will not match.
     */
    public String cartUrl = loadCartUrl();
    /**
     * Set to true by ClickTask after the cart is cleared. While true, handleCartExit shows no
     * dialog and onPageFinished stops fetching the checkout.
     */
    public boolean checkoutDone = false;
    public ImageView forwardButton;
    public ShopneyProgressBar progressBar;
    /**
     * Counts the scroll scripts injected. A script is injected only while this is 0, and it is
     * reset to 0 on the payment-method step.
     */
    public int scrollCount = 0;
    /**
     * Set once any page under the Alipay mobile client host finishes loading. Before that, alipays
     * startApp links are handed to an external app.
     */
    public boolean alipayRedirected = false;

    /**
     * Shared with NavigationHelper. A product or collection URL in this list loads in the WebView
     * instead of opening a native screen.
     */
    public ArrayList<String> excludedUrls = new ArrayList();

    public CartWebViewClient(Activity activity, ShopneyProgressBar shopneyProgressBar, ImageView imageView, ImageView imageView2, LinearLayout linearLayout) {
        this.activity = activity;
        this.progressBar = shopneyProgressBar;
        this.backButton = imageView;
        this.forwardButton = imageView2;
    }

    /** The shop's web cart address; the shop web view client's cart address too. */
    static String loadCartUrl() {
        // The Realm is closed in finally, so it is released even when getShop or getDomain throws.
        Realm realm = Realm.getDefaultInstance();
        try {
            return "https://" + SessionManager.getShop(realm).getDomain() + "/cart";
        } finally {
            realm.close();
        }
    }

    /**
     * Read from Realm on every navigation, so a change to the setting applies to the next link
     * without rebuilding the client.
     */
    private static boolean isLinkInterceptionEnabled() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return SessionManager.getSettings(realm).isLinkInterceptionEnabled();
        } finally {
            realm.close();
        }
    }

    /**
     * Settings decide the path taken. With the checkout event, a CartEvent is posted on the
     * EventBus. Otherwise, unless checkout is already done, ClickTask mode 1 runs on the UI thread
     * to clear the cart and show the success dialog.
     */
    public final void handleCartExit() {
        boolean usesCheckoutEvent;
        Realm realm = Realm.getDefaultInstance();
        try {
            usesCheckoutEvent = SessionManager.getSettings(realm).usesCheckoutEvent();
        } finally {
            realm.close();
        }
        if (usesCheckoutEvent) {
            EventBus.getDefault().post(new CartEvent());
        } else if (!this.checkoutDone) {
            this.activity.runOnUiThread(new ClickTask(this, 1));
        }
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        String selector;
        super.onPageFinished(webView, str);
        // 8 is View.GONE, which hides the bar that onPageStarted made visible.
        this.progressBar.setVisibility(8);
        // Resetting the counter lets the payment-method step scroll again, even after an earlier
        // step already scrolled.
        if (str.contains("step=payment_method")) {
            this.scrollCount = 0;
        }
        if (this.scrollCount == 0) {
            Realm realm = Realm.getDefaultInstance();
            try {
                selector = SessionManager.getSettings(realm).getCheckoutScrollSelector();
            } finally {
                realm.close();
            }
            // A leading dot means a class name, and the first element with that class is used. Any
            // other selector is treated as an element id with one '#' stripped. For example,
            // ".summary" becomes getElementsByClassName('summary')[0].
            if (selector != null && !TextUtils.isEmpty(selector)) {
                if (selector.startsWith(".")) {
                    // replaceFirst takes a regex, and "." matches any character, so it removes the
                    // first character, which is the leading dot in this branch.
                    webView.loadUrl("javascript:scrollTo(0,document.getElementsByClassName('" + selector.replaceFirst(".", "") + "')[0].offsetTop);");
                } else {
                    webView.loadUrl("javascript:scrollTo(0,document.getElementById('" + selector.replaceFirst("#", "") + "').offsetTop);");
                }
                // After one injection, later pages do not scroll until the payment-method reset.
                this.scrollCount++;
            }
        }
        if (str.contains("https://mclient.alipay.com")) {
            this.alipayRedirected = true;
            // The Handler is bound to the calling thread's looper. DelayedTask mode 5 runs 5000 ms
            // after the Alipay page finishes.
            new Handler().postDelayed(new DelayedTask(this, 5), 5000);
        }
        if (str.equals(this.cartUrl)) {
            // Reaching the plain cart page closes the checkout activity.
            this.activity.finish();
        }
        if (str.contains("thank_you")) {
            // On the thank-you page, MultiTaskRunnable mode 3 runs on the main thread after 2000
            // ms, and the checkout is not fetched again.
            new Handler(Looper.getMainLooper()).postDelayed(new MultiTaskRunnable(this, 3), 2000);
        } else {
            ApiModels.Basket current = BelritoApplication.instance.checkout;
            // The fetch is skipped when there is no checkout, when it has no id, or when checkout
            // is already done.
            if (!(current == null || current.getId() == null || this.checkoutDone)) {
                ShopifyApi.getCheckout(BelritoApplication.instance.checkout.getId(), new MainThreadCallback(this));
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        this.progressBar.setVisibility(0);
        super.onPageStarted(webView, str, bitmap);
        // History is checked at page start. color_26 marks a button that can navigate, and
        // base_selected marks one that cannot.
        if (webView.canGoBack()) {
            this.backButton.setColorFilter(ContextCompat.getColor(this.activity, R.color.color_26), PorterDuff.Mode.SRC_IN);
        } else {
            this.backButton.setColorFilter(ContextCompat.getColor(this.activity, R.color.base_selected), PorterDuff.Mode.SRC_IN);
        }
        if (webView.canGoForward()) {
            this.forwardButton.setColorFilter(ContextCompat.getColor(this.activity, R.color.color_26), PorterDuff.Mode.SRC_IN);
        } else {
            this.forwardButton.setColorFilter(ContextCompat.getColor(this.activity, R.color.base_selected), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // The first branch is taken for every URL except an alipays startApp link seen before any
        // Alipay page has loaded.
        if (!webResourceRequest.getUrl().toString().contains("alipays://platformapi/startApp") || this.alipayRedirected) {
            // Non-network schemes are handed to Android with ACTION_VIEW. True is returned even
            // when no app accepts the intent, so the WebView never tries to load them.
            if (!URLUtil.isNetworkUrl(webResourceRequest.getUrl().toString())) {
                Uri url = webResourceRequest.getUrl();
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(url);
                    this.activity.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            } else if (isLinkInterceptionEnabled()) {
                String lastPathSegment;
                // Products and collections open natively, with the URL's last path segment as the
                // handle, unless the URL is in excludedUrls.
                if (ShopUtils.hasPathSegment(webResourceRequest.getUrl(), "products") && !this.excludedUrls.contains(webResourceRequest.getUrl().toString())) {
                    lastPathSegment = webResourceRequest.getUrl().getLastPathSegment();
                    NavigationHelper.openProduct(this.activity, lastPathSegment, webResourceRequest.getUrl().toString(), this.excludedUrls, null, false);
                    return true;
                } else if (ShopUtils.hasPathSegment(webResourceRequest.getUrl(), "collections") && !this.excludedUrls.contains(webResourceRequest.getUrl().toString())) {
                    lastPathSegment = webResourceRequest.getUrl().getLastPathSegment();
                    NavigationHelper.openCollection(this.activity, lastPathSegment, webResourceRequest.getUrl().toString(), this.excludedUrls, null, false);
                    return true;
                } else if (webResourceRequest.getUrl().toString().contains("/account/login")) {
                    NavigationHelper.openLogin(this.activity);
                    return true;
                } else if (webResourceRequest.getUrl().toString().contains("/account/register")) {
                    NavigationHelper.openRegister(this.activity);
                    return true;
                } else if (webResourceRequest.getUrl().toString().contains("/blogs")) {
                    ShopUtils.openBlog(webResourceRequest.getUrl(), this.activity, Boolean.FALSE);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                }
            }
        } else {
            // An early Alipay app link is offered to an external app, and a failure to start it is
            // ignored. The call then falls through to the default handling below.
            Uri url = webResourceRequest.getUrl();
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(url);
                this.activity.startActivity(intent);
            } catch (Exception e) {
                // No app available to open the Alipay link
            }
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
}
