/*
 * Runs after a basket result: it always closes the dialog, and only for a true result it logs a
 * list view and opens the product detail screen for the holder's product.
 */
package app.listener

import android.app.AlertDialog
import android.content.Intent
import com.belrito.base.adapter.BasketWidgetAdapter
import analytics.AnalyticsTracker
import analytics.ShopUtils

/**
 * Dismisses the dialog and, when [showDetail] is set, tracks the product and opens its detail page.
 */
class BasketDismissRunnable(
    val dialog: AlertDialog,
    val showDetail: Boolean,
    val holder: BasketWidgetAdapter.BasketWidgetHolder,
    val adapter: BasketWidgetAdapter
) : Runnable {
    override fun run() {
        dialog.dismiss()
        if (showDetail) {
            AnalyticsTracker.getInstance().trackProductListView("basketWidget", holder.getProduct())
            val intent = Intent(
                adapter.context,
                ShopUtils.getActivityClass("productDetail", true)
            )
            intent.putExtra("productId", holder.getProduct().getId())
            // The detail screen is always opened at position 0, whatever row the holder sits in.
            intent.putExtra("position", 0)
            adapter.context.startActivity(intent)
        }
    }
}
