/*
 * Web view client for the size guide screen. It shows a loading dialog while pages load and, when
 * the store config enables in-app navigation, sends shop URLs to native screens. onPageStarted
 * handles pages the web view has begun loading. shouldOverrideUrlLoading intercepts requests the
 * same way and returns true to stop the web view loading them. Both read the store config from the
 * default Realm on each call and use the activity's openedUrls to skip product or collection URLs
 * that were already handled.
 */
package app.callbacks

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import analytics.NavigationHelper
import analytics.SessionManager
import analytics.ShopUtils
import com.belrito.base.activity.SizeGuideActivity
import com.belrito.base.view.ObservableWebView
import io.realm.Realm

class SizeGuideWebViewClient(
    private val activity: SizeGuideActivity,
    private val dialog: AlertDialog,
    private val webView: ObservableWebView
) : WebViewClient() {
    /**
     * Closes the dialog shown in onPageStarted once a page completes.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        dialog.dismiss()
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // The dialog is shown for every started page, including the ones redirected below.
        dialog.show()
        val sessionStore = SessionManager.getStoreConfig(Realm.getDefaultInstance())
        if (sessionStore.isInAppNavigationEnabled()) {
            // Matching is by substring and in order: login, register, cart, product, collection;
            // the first match returns without calling super. Login and register also finish this
            // activity, while cart does not.
            if (url!!.contains("/account/login")) {
                NavigationHelper.openLogin(activity)
                activity.finish()
                return
            }

            if (url.contains("/account/register")) {
                NavigationHelper.openRegister(activity)
                activity.finish()
                return
            }
            if (url.contains("/cart")) {
                val context: Context = activity.getActivityContext()
                ActivityStarter.start(context, ShopUtils.getActivityClass("basket", false))
                return
            }

            // URLs already in openedUrls fall through to normal loading. Example:
            // ".../products/blue-shirt" gives the handle "blue-shirt".
            if (ShopUtils.hasPathSegment(
                    Uri.parse(url),
                    "products"
                ) && !activity.openedUrls.contains(url)
            ) {
                val handle =
                    Uri.parse(url).lastPathSegment
                NavigationHelper.openProduct(
                    activity,
                    handle,
                    url,
                    activity.openedUrls,
                    webView,
                    false
                )
                return
            }

            if (ShopUtils.hasPathSegment(
                    Uri.parse(url),
                    "collections"
                ) && !activity.openedUrls.contains(url)
            ) {
                val handle = Uri.parse(url).lastPathSegment
                NavigationHelper.openCollection(
                    activity,
                    handle,
                    url,
                    activity.openedUrls,
                    webView,
                    false
                )
                return
            }
        }
        // Reached only when in-app navigation is off or no rule above matched.
        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val sessionStore = SessionManager.getStoreConfig(Realm.getDefaultInstance())
        if (sessionStore.isInAppNavigationEnabled()) {
            // Adding to cart from the page is blocked
            if (request!!.url.toString().contains("/cart/add")) {
                return true
            }


            if (ShopUtils.hasPathSegment(
                    request.url,
                    "products"
                ) && !activity.openedUrls.contains(request.url.toString())
            ) {
                val handle = request.url.lastPathSegment
                NavigationHelper.openProduct(
                    activity,
                    handle,
                    request.url.toString(),
                    activity.openedUrls,
                    webView,
                    false
                )
                return true
            }

            if (ShopUtils.hasPathSegment(
                    request.url,
                    "collections"
                ) && !activity.openedUrls.contains(request.url.toString())
            ) {
                val handle = request.url.lastPathSegment
                NavigationHelper.openCollection(
                    activity,
                    handle,
                    request.url.toString(),
                    activity.openedUrls,
                    webView,
                    false
                )
                return true
            }
            // Unlike onPageStarted, login and register open their screens here without finishing
            // this activity.
            if (request.url.toString().contains("/account/login")) {
                NavigationHelper.openLogin(activity)
                return true
            }

            if (request.url.toString().contains("/account/register")) {
                NavigationHelper.openRegister(activity)
                return true;
            }

            if (request.url.toString().contains("/cart")) {
                val context: Context = activity.getActivityContext()
                ActivityStarter.start(context, ShopUtils.getActivityClass("basket", false))
                return true
            }

            // Blog URLs are handled only here, not in onPageStarted.
            if (request.url.toString().contains("/blogs")) {
                ShopUtils.openBlogPost(request.url, activity, false)
                return true;
            }
        }
        // Falls back to default handling when the feature is off or no rule matched.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
