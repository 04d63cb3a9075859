/*
 * Runs after an add-to-basket dialog. It always dismisses the dialog first, then either adds one
 * unit of a variant and opens the basket screen, or shows an error with the given title, message
 * and code.
 */
package app.callbacks

import android.app.AlertDialog
import android.content.Intent
import com.belrito.BelritoApplication
import com.belrito.base.activity.BaseProductDetailActivity
import analytics.ShopUtils
import event.BasketUpdatedEvent
import org.greenrobot.eventbus.EventBus as EventDispatcher

class AddToBasketRunnable(
    private val dialog: AlertDialog,
    private val openBasket: Boolean,
    private val message: String,
    private val activity: BaseProductDetailActivity,
    private val title: String,
    private val errorCode: Int
) : Runnable {
    override fun run() {
        dialog.dismiss()
        // When openBasket is true, message holds the variant id rather than text;
        // BasketUpdatedEvent is posted before the basket screen opens.
        if (openBasket) {
            BelritoApplication.instance
                .addToBasket(ShopUtils.toVariantGid(message), 1)
            EventDispatcher.getDefault().post(BasketUpdatedEvent())
            val intent = Intent(
                activity.getActivityContext(),
                ShopUtils.getActivityClass("basket", false)
            )
            activity.startActivity(intent)
        } else {
            activity.showError(title, message, errorCode)
        }
    }
}
