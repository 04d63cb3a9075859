package analytics

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.webkit.WebView
import model.ProductItem

/**
 * Closes the progress dialog, then either opens the product screen for [handle] or records
 * the url in [failList] and loads it in the web view.
 */
class ProductLinkOpener(
    private val dialog: AlertDialog,
    private val openProduct: Boolean,
    private val context: Activity,
    private val handle: String,
    private val finishAfter: Boolean,
    private val failList: ArrayList<String>,
    private val url: String,
    private val webView: WebView?,
) : Runnable {
    override fun run() {
        // The progress dialog is closed first on both paths.
        dialog.cancel()
        if (openProduct) {
            val realm = io.realm.Realm.getDefaultInstance()
            val product: ProductItem = SessionManager.getProductByHandle(realm, handle)
            context.startActivity(
                Intent(context, ShopUtils.getActivityClass("productDetail", true))
                    .apply { putExtra("productId", product.getProductId()) },
            )
            realm.close()
            // Closing the caller after starting the product screen keeps back navigation from
            // returning to it.
            if (finishAfter) {
                context.finish()
            }
        } else {
            // The url joins failList before the web view starts loading it.
            failList.add(url)
            webView?.loadUrl(url)
        }
    }
}
