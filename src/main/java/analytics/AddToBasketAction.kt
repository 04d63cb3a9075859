/*
 * Runs as the follow-up of a product fetch. It closes the wait dialog first. On success it adds
 * one unit of the variant, as a ProductVariant global id, to the basket, posts BasketUpdatedEvent
 * and opens the basket screen. On failure it shows a new progress dialog and fetches the product
 * again with a VariantCallback2 that carries attempts + 1. Each retry therefore counts one higher,
 * until the limit ends the chain with a warning dialog.
 */
package analytics

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import app.shopify2.AppInitializer
import com.belrito.BelritoApplication
import event.BasketUpdatedEvent
import com.belrito.R
import com.shopify.graphql.support.ID
import org.greenrobot.eventbus.EventBus
import ui.ActionRunnable

/**
 * Closes the progress dialog, then either adds the variant and opens the basket, or
 * retries by fetching the product again; after three attempts an error dialog is shown.
 */
class AddToBasketAction(
    private val dialog: AlertDialog,
    private val success: Boolean,
    private val variantId: String,
    private val context: Activity,
    private val productId: String,
    private val attempts: Int,
) : Runnable {
    override fun run() {
        dialog.cancel()
        if (success) {
            BelritoApplication.instance.addToBasket(ShopUtils.toVariantGid(variantId), 1)
            EventBus.getDefault().post(BasketUpdatedEvent())
            val intent = Intent(context, ShopUtils.getActivityClass("basket", false))
            context.startActivity(intent)
        } else {
            // attempts + 1 > 3 holds once attempts is 3 or more. With attempts 2 a retry starts
            // carrying 3; with attempts 3 the warning dialog shows instead.
            if (attempts + 1 > 3) {
                DialogHelper(context).showWarningDialog(
                    context.getString(R.string.ann_error_has_occured),
                    context.getString(R.string.button_title_ok),
                    ActionRunnable(
                        context,
                        4,
                    ),
                    false,
                )
            } else {
                val retryDialog = ShopUtils.createProgressDialog(context)
                retryDialog.show()
                AppInitializer.fetchProduct(
                    ID(ShopUtils.toProductGid(productId)),
                    VariantCallback2(
                        context,
                        retryDialog,
                        variantId,
                        productId,
                        attempts + 1,
                    ),
                )
            }
        }
    }
}
