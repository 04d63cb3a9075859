package app.callbacks

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import analytics.SessionManager
import analytics.ShopUtils
import app.shopify2.ResultCallback2
import io.realm.Realm
import web.HtmlLoadTask

class WebViewDataCallback(val webView: WebView,
                          val body: String?) : ResultCallback2 {

    override fun onResult(success: Boolean, objs: Array<Any?>?) {
        if (success) {
            // WebView must be used on the main thread, so the load is posted to the main looper.
            Handler(Looper.getMainLooper()).post(HtmlLoadTask(webView, objs, 1))
        } else {
            // In the fallback, newlines become <br/>, and relative links resolve against https
            // plus the shop domain.
            // A result on another thread is posted to the main thread, where WebView must be used.
            val load = Runnable {
                val domain = Realm.getDefaultInstance().use { SessionManager.getShop(it).getDomain() }
                webView.loadDataWithBaseURL(
                    "https://" + domain,
                    ShopUtils.buildHtmlPage(body?.replace("\n", "<br/>")), "text/html", "utf-8", null)
            }
            if (Looper.myLooper() == Looper.getMainLooper()) load.run() else Handler(Looper.getMainLooper()).post(load)
        }
    }

}
