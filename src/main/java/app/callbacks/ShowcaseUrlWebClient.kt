/*
 * Steers navigation in the showcase WebView so that store pages open native screens. onPageStarted
 * and shouldOverrideUrlLoading apply similar routing rules, only when the session is logged in or
 * the activity has nativeNavigation set: account, cart, blog, product and collection URLs go to
 * native screens, while product or collection URLs listed in excludedUrls fall through to the
 * WebView. onPageStarted also asks for camera permission for one store, tints the back and forward
 * buttons and shows the progress bar that onPageFinished hides. Links that are not web URLs, or
 * that match the listed store and map prefixes, go to external apps.
 */
package app.callbacks

import analytics.NavigationHelper
import analytics.SessionManager
import analytics.ShopUtils
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.belrito.R.color as ColorRes
import com.belrito.base.activity.CommonShowcaseUrlActivity
import io.realm.Realm

class ShowcaseUrlWebClient(val activity : CommonShowcaseUrlActivity) : WebViewClient() {
    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Pairs with the VISIBLE set at the end of onPageStarted.
        activity.progressBar!!.visibility = View.GONE
    }


    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        //Check for camera permissions
        if (SessionManager.getSession(Realm.getDefaultInstance()).storeId == "61f688da6152400001326ea8"){
            if (url!!.contains("create-your-lip-product")){
                if (activity.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                        arrayOf(Manifest.permission.CAMERA),
                        100)
                }
            }
        }

        if (SessionManager.getSession(Realm.getDefaultInstance()).isLoggedIn!! ||
                activity.nativeNavigation) {
            // Login, register and cart pages are replaced by native screens and the activity is
            // finished, unlike shouldOverrideUrlLoading, which opens the same screens without
            // finishing.
            if (url!!.contains("/account/login")){
                NavigationHelper.openLogin(activity)
                activity.finish()
                return
            }
            else if (url.contains("/account/register")){
                NavigationHelper.openRegister(activity)
                activity.finish()
                return
            }
            else if (url.contains("/cart")){
                activity.startActivity(
                        Intent(activity,
                                ShopUtils.getActivityClass("basket",false)))
                activity.finish()
                return
            }

            else if ((ShopUtils.hasPathSegment(Uri.parse(url), "products")) &&
                    !activity.excludedUrls!!.contains(url)) {
                val uri = Uri.parse(url)
                val productId = uri.lastPathSegment
                NavigationHelper.openProduct(activity, productId, url, activity.excludedUrls, activity.webView, true)
                return
            }
            else if ((ShopUtils.hasPathSegment(Uri.parse(url), "collections")) &&
                    !activity.excludedUrls!!.contains(url)) {
                val uri = Uri.parse(url)
                val collectionId = uri.lastPathSegment
                NavigationHelper.openCollection(activity, collectionId, url, activity.excludedUrls, activity.webView, true)
                return
            } else if ((url.contains("/blogs"))) {
                ShopUtils.openBlogPost(Uri.parse(url), activity, true)
                return
            }
        }
        // Every early return above skips super, the button tinting and the progress bar, so a
        // redirected page leaves them as they were.
        super.onPageStarted(view, url, favicon)
        // Each arrow is tinted color_26 when the history allows that direction and base_selected
        // otherwise; updateNavigationButtons is called only when a direction is available.
        if (activity.webView!!.canGoBack()) {
            activity.updateNavigationButtons()
            activity.backButton!!.setColorFilter(
                ContextCompat.getColor(activity, ColorRes.color_26),
                PorterDuff.Mode.SRC_IN)
        } else {
            activity.backButton!!.setColorFilter(
                ContextCompat.getColor(activity, ColorRes.base_selected ),
                PorterDuff.Mode.SRC_IN)
        }
        if (activity.webView!!.canGoForward()) {
            activity.updateNavigationButtons()
            activity.forwardButton!!.setColorFilter(
                ContextCompat.getColor(activity, ColorRes.color_26),
                PorterDuff.Mode.SRC_IN)
        } else {
            activity.forwardButton!!.setColorFilter(
                ContextCompat.getColor(activity, ColorRes.base_selected),
                PorterDuff.Mode.SRC_IN)
        }
        activity.progressBar!!.visibility = View.VISIBLE
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        // Only http and https URLs outside the listed store and map prefixes are routed here; a
        // tel: URI or a link under one of the listed map prefixes skips to the external
        // ACTION_VIEW at the end.
        if (URLUtil.isNetworkUrl(request.url.toString()) &&
            !request.url.toString().startsWith("https://play.google.com/") &&
            !request.url.toString().startsWith("https://maps.app.goo") &&
            !request.url.toString().startsWith("https://goo.gl/maps") &&
                !request.url.toString().startsWith("https://maps.google.com")
        ) {
            if (SessionManager.getSession(Realm.getDefaultInstance()).isLoggedIn!! ||
                activity.nativeNavigation) {
                //Add-to-cart requests are swallowed
                if (request.url.toString().contains("/cart/add")){
                    return true
                }
                // The add-to-cart check above must stay before the generic /cart branch, which
                // would otherwise open the basket for add-to-cart links.
                if ((ShopUtils.hasPathSegment(request.url, "products")) &&
                    !activity.excludedUrls!!.contains(request.url.toString())
                ) {
                    val productId = request.url.lastPathSegment
                    NavigationHelper.openProduct(activity, productId, request.url.toString(), activity.excludedUrls, activity.webView, false)
                    return true
                } else if ((ShopUtils.hasPathSegment(request.url, "collections")) &&
                    !activity.excludedUrls!!.contains(request.url.toString())
                ) {
                    val collectionId = request.url.lastPathSegment
                    NavigationHelper.openCollection(
                        activity,
                        collectionId,
                        request.url.toString(),
                        activity.excludedUrls,
                        activity.webView,
                        false
                    )
                    return true
                } else if (request.url.toString().contains("/account/login")) {
                    NavigationHelper.openLogin(activity)
                    return true
                } else if (request.url.toString().contains("/account/register")) {
                    NavigationHelper.openRegister(activity)
                    return true
                } else if (request.url.toString().contains("/cart")) {
                    activity.startActivity(
                        Intent(
                            activity,
                            ShopUtils.getActivityClass("basket", false)
                        )
                    )
                    return true
                } else if (request.url.toString().contains("/blogs")) {
                    ShopUtils.openBlogPost(request.url, activity, false)
                    return true
                }
            }
            //Otherwise the URL is loaded inside the WebView
            return super.shouldOverrideUrlLoading(view, request)
        }

        //Non-web and store/map links are handed to other apps
        val url = request.url
        // A failure to start an activity, for example when no installed app handles the URI, is
        // caught and ignored; the link is consumed either way.
        try {
            val intent = Intent("android.intent.action.VIEW")
            intent.data = url
            activity.startActivity(intent)
        } catch (e: Exception) {
        }
        return true
    }
}
