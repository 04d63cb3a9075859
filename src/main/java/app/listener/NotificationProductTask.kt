package app.listener

import analytics.DialogHelper
import analytics.SessionManager
import analytics.ShopUtils
import android.app.AlertDialog
import com.belrito.R
import com.belrito.base.adapter.NotificationAdapter
import kotlin.jvm.internal.Ref

/**
 * The end of "add to cart" on a notification that names a product: the wait dialog closes; the
 * product, once looked up and stored, goes into the basket (or opens, when a variant must be
 * chosen, as a product tile's quick add does); a product the store no longer has is said so.
 */
class NotificationProductTask(
    val dialog: AlertDialog,
    val adapter: NotificationAdapter,
    val productId: Ref.ObjectRef<*>,
) : Runnable {
    override fun run() {
        dialog.dismiss()
        val product = SessionManager.findProduct(productId.element as String?)
        if (product != null) {
            ShopUtils.addToCartOrOpen(adapter.activity, product, 0, null, "notification")
        } else {
            DialogHelper(adapter.activity).showInfo(
                adapter.activity.getString(R.string.chat_application_alert_message_no_product),
                adapter.activity.getString(R.string.button_title_ok), null, false,
            )
        }
    }
}
