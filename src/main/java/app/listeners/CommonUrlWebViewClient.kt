/*
 * Sends shop links shown in a WebView to native screens, and otherwise keeps the back and forward
 * buttons and the loading indicator in step with the page. When the stored link handling setting
 * is on, the same URL patterns are checked in two places: shouldOverrideUrlLoading before a
 * navigation starts, and onPageStarted once a load has begun. Each check opens the default Realm
 * instance and closes it through use. Links that match are handed to NavigationHelper,
 * ActivityNavigator or ShopUtils. Links that do not match, or any link while handling is off, load
 * in the WebView as usual.
 */
package app.listeners

import analytics.NavigationHelper
import analytics.SessionManager
import analytics.ShopUtils
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.content.Intent
import androidx.core.content.ContextCompat
import app.callbacks.ActivityNavigator
import com.belrito.R.color as ColorRes
import com.belrito.base.fragment.CommonUrlFragment
import io.realm.Realm

open class CommonUrlWebViewClient(val fragment: CommonUrlFragment): WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, icon: Bitmap?) {
        // The setting is read again on every page start, so a change takes effect on the next
        // load.
        if (Realm.getDefaultInstance().use { SessionManager.getSettings(it).isLinkHandlingEnabled() }) {
            // Login and register come before cart here, so "/account/login" never reaches the cart
            // branch.
            if (url!!.contains("/account/login")) {
                NavigationHelper.openLogin(fragment)
                return
            } else if (url.contains("/account/register")) {
                NavigationHelper.openRegister(fragment)
                return
            } else if (url.contains("/cart")) {
                ActivityNavigator.openActivity(fragment.fragmentContext(), ShopUtils.getActivityClass("basket", false))
                return
            } else if ((ShopUtils.hasPathSegment(Uri.parse(url), "products") && !fragment.urlHistory.contains(url))) {
                // The last path segment is the handle, e.g. ".../products/red-shirt" gives
                // "red-shirt".
                val handle = Uri.parse(url).lastPathSegment
                NavigationHelper.openProduct(fragment.activity, handle, url, fragment.urlHistory, fragment.webView, false)
                return
            } else if ((ShopUtils.hasPathSegment(Uri.parse(url), "collections") && !fragment.urlHistory.contains(url))
                    ) {
                val handle = Uri.parse(url).lastPathSegment
                NavigationHelper.openCollection(fragment.activity, handle, url, fragment.urlHistory, fragment.webView, false)
                return
            } else if (url.contains("/blogs")) {
                ShopUtils.openBlogPost(Uri.parse(url), fragment.fragmentContext(), false)
                return
            }
        }
        super.onPageStarted(view, url, icon)
        // A button gets color_26 when its direction is available and base_selected when it is not;
        // onNavigationAvailable is called for either direction.
        if (fragment.webView.canGoBack()) {
            fragment.onNavigationAvailable()
            fragment.backButton.setColorFilter(
                    ContextCompat.getColor(fragment.context!!, ColorRes.color_26),
                    PorterDuff.Mode.SRC_IN)
        } else {
            fragment.backButton.setColorFilter(
                    ContextCompat.getColor(fragment.context!!, ColorRes.base_selected),
                    PorterDuff.Mode.SRC_IN)
        }
        if (fragment.webView.canGoForward()) {
            fragment.onNavigationAvailable()
            fragment.forwardButton.setColorFilter(
                    ContextCompat.getColor(fragment.context!!, ColorRes.color_26),
                    PorterDuff.Mode.SRC_IN)
        } else {
            fragment.forwardButton.setColorFilter(
                    ContextCompat.getColor(fragment.context!!, ColorRes.base_selected),
                    PorterDuff.Mode.SRC_IN)
        }
        // The indicator stays visible until onPageFinished hides it.
        fragment.loadingView.setVisibility(View.VISIBLE)
    }

    override fun onPageFinished(view: WebView, url: String) {

        super.onPageFinished(view, url)
        // It is hidden for every finished page, including pages that show no indicator when they
        // start.
        fragment.loadingView.setVisibility(View.GONE)
    }

    override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest
    ): Boolean {
        // Only http or https URLs outside the listed Play and Maps prefixes are checked against
        // shop patterns; everything else goes to the external-intent branch.
        if (URLUtil.isNetworkUrl(request.url.toString())
                && !request.getUrl().toString().startsWith("https://play.google.com/")
                && !request.getUrl().toString().startsWith("https://maps.app.goo")
                && !request.getUrl().toString().startsWith("https://goo.gl/maps")
                && !request.getUrl().toString().startsWith("https://maps.google.com")) {
            if (Realm.getDefaultInstance().use { SessionManager.getSettings(it).isLinkHandlingEnabled() }) {
                // "/cart/add" is checked first and consumed without any navigation, so the broader
                // "/cart" branch below never sees it. In onPageStarted the same URL matches
                // "/cart" and opens the basket.
                if (request.getUrl().toString().contains("/cart/add")) {
                    return true
                } else if ((ShopUtils.hasPathSegment(request.getUrl(), "products")
                                && !fragment.urlHistory.contains(
                                request.getUrl().toString()))
                ) {
                    val handle = request.getUrl().lastPathSegment
                    NavigationHelper.openProduct(fragment.activity,
                            handle,
                            request.getUrl().toString(),
                            fragment.urlHistory,
                            fragment.webView, false)
                    return true
                } else if ((ShopUtils.hasPathSegment(request.getUrl(), "collections")
                                && !fragment.urlHistory.contains(
                                request.getUrl().toString()))
                ) {
                    val handle = request.getUrl().lastPathSegment
                    NavigationHelper.openCollection(fragment.activity,
                            handle,
                            request.getUrl().toString(),
                            fragment.urlHistory,
                            fragment.webView, false)
                    return true
                } else if (request.getUrl()
                                .toString().contains("/account/login")
                ) {
                    NavigationHelper.openLogin(fragment)
                    return true
                } else if (request.getUrl().toString().contains("/account/register")
                ) {
                    NavigationHelper.openRegister(fragment)
                    return true
                } else if (request.getUrl().toString().contains("/cart")) {
                    ActivityNavigator.openActivity(fragment.fragmentContext(), ShopUtils.getActivityClass("basket", false))
                    return true
                } else if (request.getUrl()
                                .toString().contains("/blogs")
                ) {
                    ShopUtils.openBlogPost(request.getUrl(), fragment.fragmentContext(), false)
                    return true
                }
            }
        } else {
            // Non-network URLs and the excluded prefixes are offered to other apps through
            // ACTION_VIEW.
            val uri = request.getUrl()
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                fragment.startActivity(intent)
            } catch (e: Exception) {
            }
            // Returns true even when startActivity throws, so the WebView never tries to load
            // these URLs itself.
            return true
        }

        // Reached for network URLs that match no pattern, or whenever link handling is off.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
