/*
 * Decides how link taps inside the detail-tab WebView are handled. For a logged-in session every
 * branch returns true, so the page never navigates by itself: add-to-cart links are dropped,
 * product and collection links open native screens (loading the item remotely when Realm has no
 * local copy), account and cart links open native activities, and anything else goes to an
 * external ACTION_VIEW. Without a login, links open externally unless the constructor's url equals
 * the literal "url", in which case the WebView loads them.
 */
package app.callbacks

import analytics.SessionManager
import analytics.ShopUtils
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.shopify2.AppInitializer
import com.shopify.graphql.support.ID
import app.tasks.ProductLoadListener
import com.belrito.base.activity.CommonCategoryActivity
import com.belrito.base.activity.CommonLoginActivity
import com.belrito.base.activity.CommonSignUpActivity
import com.belrito.base.activity.DetailTabDescriptionActivity
import io.realm.Realm

class DetailTabWebClient(val activity: DetailTabDescriptionActivity, val url: String?) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The login flag is read through a short-lived Realm instance that use closes at once; a
        // null isLoggedIn throws here because of the non-null assertion.
        if (Realm.getDefaultInstance().use { SessionManager.getSettings(it).isLoggedIn!! }) {
            // This local url shadows the constructor field; the field is only consulted in the
            // logged-out branch below.
            val url = request!!.url.toString()
            // Checked before the generic /cart branch, which would otherwise also match
            // add-to-cart links.
            if (url.contains("/cart/add")) {
                return true
            }
            if (ShopUtils.hasPathSegment(request.url, "products")) {
                // The last segment is used as the product handle, so a path ending in
                // /products/red-shirt looks up red-shirt; an empty segment skips the lookup but
                // the link is still consumed.
                val productId = request.url.lastPathSegment
                if (!TextUtils.isEmpty(productId)) {
                    val realm = Realm.getDefaultInstance()
                    val product = SessionManager.getProductByHandle(realm, productId)
                    if (product == null) {
                        activity.progressBar.visibility = View.VISIBLE
                        // With no local product, the progress bar is shown and the handle is
                        // passed on to ProductLoadListener for the remote result.
                        AppInitializer.loadProductByHandle(ID(productId), ProductLoadListener(activity, productId))
                    } else {
                        activity.showProduct(product)
                    }
                    // The Realm opened for the lookup is closed on both the found and the
                    // remote-load paths.
                    realm.close()
                }
                return true
            } else if (ShopUtils.hasPathSegment(request.url, "collections")) {
                val collectionId = request.url.lastPathSegment
                if (!TextUtils.isEmpty(collectionId)) {
                    val realm = Realm.getDefaultInstance()
                    val category = SessionManager.findCategory(realm, collectionId)
                    if (category == null) {
                        activity.progressBar.visibility = View.VISIBLE
                        // Same pattern as products: a missing local category triggers a remote
                        // collection load with CategoryLoadListener.
                        AppInitializer.loadCollection(collectionId, CategoryLoadListener(activity, collectionId))
                    } else {
                        val categoryId = category.categoryID
                        val intent = Intent(activity, CommonCategoryActivity::class.java)
                        intent.putExtra("categoryId", categoryId)
                        activity.startActivity(intent)
                    }
                    realm.close()
                }
                return true
            } else if (request.url.toString().contains("/blogs")) {
                ShopUtils.openBlogPost(request.url, activity, false)
                return true
            } else if (request.url.toString().contains("/account/login")) {
                val intent = Intent(activity.getmContext(), CommonLoginActivity::class.java)
                intent.putExtra("from", "loyalty")
                // Login (600) and sign-up (500) use distinct request codes so the activity's
                // result handling can tell them apart.
                activity.startActivityForResult(intent, 600)
                return true
            } else if (request.url.toString().contains("/account/register")) {
                val intent = Intent(activity.getmContext(), CommonSignUpActivity::class.java)
                intent.putExtra("from", "loyalty")
                activity.startActivityForResult(intent, 500)
                return true
            } else if (request.url.toString().contains("/cart")) {
                ActivityNavigator.startActivity(activity.getmContext(), ShopUtils.getActivityClass("basket", false))
                return true
            } else {
                val requestUrl = request.url
                try {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = requestUrl
                    activity.startActivity(intent)
                } catch (e: Exception) {
                }
                return true
            }
        }
        return if ("url" != url) {
            val requestUrl = request!!.url
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = requestUrl
                activity.startActivity(intent)
            } catch (e: Exception) {
            }
            true
        } else {
            false
        }
    }
}
