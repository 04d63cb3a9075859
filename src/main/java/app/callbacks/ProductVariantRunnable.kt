/*
 * Shows a progress dialog on the showcase activity and starts a remote product load for productId,
 * converted to a product GID. VariantCallback2 receives the dialog, variantId and productId, so
 * handling the result and the dialog is left to it.
 */
package app.callbacks

import analytics.ShopUtils
import analytics.VariantCallback2
import android.app.AlertDialog
import com.shopify.graphql.support.ID as CheckoutId
import app.shopify2.AppInitializer
import com.belrito.base.activity.CommonShowcaseUrlActivity

class ProductVariantRunnable(val showcaseListener: CommonShowcaseUrlActivity.ShowcaseListener,
                             val productId: String,
                             val variantId: String) : Runnable {

    override fun run() {
        val activity = showcaseListener.activity
        val progressDialog: AlertDialog = ShopUtils.createProgressDialog(activity)
        progressDialog.show()
        AppInitializer.loadProductByHandle(CheckoutId(ShopUtils.toProductGid(productId)),
            VariantCallback2(activity, progressDialog,
                        variantId, productId, 1))
    }
}
