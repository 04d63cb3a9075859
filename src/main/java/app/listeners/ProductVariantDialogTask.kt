/*
 * Shows a progress dialog, then loads the product by its global ID. It hands the activity, the
 * dialog, the variant and product IDs and the constant 1 to VariantCallback2.
 */
package app.listeners

import analytics.ShopUtils
import analytics.VariantCallback2
import app.shopify2.AppInitializer
import com.belrito.base.fragment.CommonPageFragment
import com.shopify.graphql.support.ID as CheckoutId

class ProductVariantDialogTask(val owner: CommonPageFragment.ProductHandler, val productId: String, val variantId: String) : Runnable {

    override fun run() {
        // This throws if the outer fragment is no longer attached to an activity.
        val activity = owner.outer.activity!!
        val progressDialog = ShopUtils.createProgressDialog(activity)
        // The dialog is shown before the request starts, and the callback receives it.
        progressDialog.show()
        AppInitializer.loadProductByHandle(
                CheckoutId(ShopUtils.toProductGid(productId)),
                VariantCallback2(
                        activity,
                        progressDialog,
                        variantId,
                        productId,
                        1))
    }
}
