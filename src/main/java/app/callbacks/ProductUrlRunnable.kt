/*
 * Closes the lookup dialog, then opens the product that Realm holds under handle on success, or
 * opens the URI on failure.
 */
package app.callbacks

import android.app.AlertDialog
import android.net.Uri
import com.belrito.base.activity.BaseProductDetailActivity
import analytics.SessionManager
import io.realm.Realm
import model.ProductItem

class ProductUrlRunnable(val dialog: AlertDialog,
                         val success: Boolean,
                         val activity: BaseProductDetailActivity,
                         val handle: String?,
                         val uri: Uri) : Runnable {

    override fun run() {
        dialog.dismiss()
        if (success) {
            // use closes the Realm instance after openProduct returns or throws, so the product
            // object is passed while the instance is still open.
            Realm.getDefaultInstance().use { realm ->
                val currentProduct: ProductItem = SessionManager.getProductByHandle(realm, handle)
                activity.openProduct(currentProduct)
            }
        } else {
            activity.openUrl(uri)
        }
    }

}
