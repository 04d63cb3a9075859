package analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonSignUpActivity;

import java.util.ArrayList;
import java.util.List;

import app.shopify2.AppInitializer;

/**
 * Routes store links that a web page (showcase URL, CMS page, checkout, loyalty page, size guide)
 * wants to open to the app's own screens: products and collections to their screens, the store's
 * login and register pages to the login and sign-up screens. The links the app is opened with go
 * the same way ({@link #openLink}).
 */
public final class NavigationHelper {

    /** Request code of the login screen opened from a web page. */
    public static final int REQUEST_LOGIN = 600;
    /** Request code of the sign-up screen opened from a web page. */
    public static final int REQUEST_REGISTER = 500;

    private NavigationHelper() {
    }

    /**
     * Opens the product with {@code handle} on the product screen. The product is read from the
     * store by its handle first (AppInitializer.loadCollection, the product-by-handle load) behind a
     * progress dialog; ProductLinkOpener then opens it, and closes {@code activity} with
     * {@code finishAfter}. A product the store does not know leaves the link to the page: its
     * {@code url} joins {@code excludedUrls} and the web view {@code source} loads it.
     */
    public static void openProduct(Activity activity, String handle, String url, List<String> excludedUrls,
                                   Object source, boolean finishAfter) {
        if (activity == null || TextUtils.isEmpty(handle)) {
            return;
        }
        AlertDialog progress = ShopUtils.createProgressDialog(activity);
        progress.show();
        ArrayList<String> failList = excludedUrls instanceof ArrayList
                ? (ArrayList<String>) excludedUrls : new ArrayList<>();
        WebView page = source instanceof WebView ? (WebView) source : null;
        AppInitializer.loadCollection(handle, found -> activity.runOnUiThread(
                new ProductLinkOpener(progress, found, activity, handle, finishAfter, failList, url, page)));
    }

    /** Opens the collection with {@code handle} on the category screen; as {@link #openProduct}. */
    public static void openCollection(Activity activity, String handle, String url, List<String> excludedUrls,
                                      Object source, boolean stopLoading) {
        if (activity == null || TextUtils.isEmpty(handle)) {
            return;
        }
        leavePage(url, excludedUrls, source, stopLoading);
        Intent intent = new Intent(activity, CommonCategoryActivity.class);
        intent.putExtra("categoryId", handle);
        activity.startActivity(intent);
    }

    /**
     * Opens a store link the app was opened with (a Branch, AppsFlyer or Facebook deep link, which
     * start-up hands to the first screen as its launchUrl) as a web page's link opens it: a product
     * link, a variant's among them, on the product screen, a collection link on its list, a blog
     * or article link on its screen. A link of any other kind opens nothing.
     */
    public static void openLink(Activity activity, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Uri uri = Uri.parse(link);
        if (ShopUtils.hasPathSegment(uri, "products")) {
            openProduct(activity, uri.getLastPathSegment(), link, null, null, false);
        } else if (ShopUtils.hasPathSegment(uri, "collections")) {
            openCollection(activity, uri.getLastPathSegment(), link, null, null, false);
        } else if (ShopUtils.hasPathSegment(uri, "blogs")) {
            ShopUtils.openBlogPost(uri, activity, false);
        }
    }

    /**
     * Opens what a push or link handed to the first screen through start-up, which preloaded its
     * product: the product (shopifyProductId, else productId) on the product screen, else the
     * collection (categoryId) on its list, else, for the abandoned-cart reminder (abandonCart),
     * the basket.
     */
    public static void openLaunchExtras(Activity activity, android.os.Bundle extras) {
        String productId = TextUtils.isEmpty(extras.getString("shopifyProductId"))
                ? extras.getString("productId") : extras.getString("shopifyProductId");
        if (!TextUtils.isEmpty(productId)) {
            String id = ShopUtils.toGlobalId(productId);
            Intent intent = new Intent(activity, ShopUtils.getActivityClass("productDetail", true));
            intent.putExtra("productId", id);
            intent.putExtra("productIdList", new ArrayList<>(java.util.Collections.singletonList(id)));
            intent.putExtra("position", 0);
            activity.startActivity(intent);
        } else if (!TextUtils.isEmpty(extras.getString("categoryId"))) {
            openCollection(activity, extras.getString("categoryId"), null, null, null, false);
        } else if (extras.getBoolean("abandonCart", false)) {
            activity.startActivity(new Intent(activity, ShopUtils.getActivityClass("basket", false)));
        }
    }

    private static void leavePage(String url, List<String> excludedUrls, Object source, boolean stopLoading) {
        if (excludedUrls != null && url != null && !excludedUrls.contains(url)) {
            excludedUrls.add(url);
        }
        if (stopLoading && source instanceof WebView) {
            WebView webView = (WebView) source;
            webView.stopLoading();
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    /** The store's login page: the login screen, its result back to {@code activity}. */
    public static void openLogin(Activity activity) {
        activity.startActivityForResult(loginIntent(activity, CommonLoginActivity.class), REQUEST_LOGIN);
    }

    public static void openLogin(Fragment fragment) {
        fragment.startActivityForResult(loginIntent(fragment.requireContext(), CommonLoginActivity.class), REQUEST_LOGIN);
    }

    /** The store's register page: the sign-up screen, its result back to {@code activity}. */
    public static void openRegister(Activity activity) {
        activity.startActivityForResult(loginIntent(activity, CommonSignUpActivity.class), REQUEST_REGISTER);
    }

    public static void openRegister(Fragment fragment) {
        fragment.startActivityForResult(loginIntent(fragment.requireContext(), CommonSignUpActivity.class), REQUEST_REGISTER);
    }

    private static Intent loginIntent(android.content.Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        // The login's plain branch: it ends with RESULT_OK back to the page that asked (the loyalty pages' value).
        intent.putExtra("from", "loyalty");
        return intent;
    }
}
