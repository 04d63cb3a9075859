/*
 * Finishes an add-to-basket attempt on the detail screen: the loading view is hidden first, then
 * success adds one unit of the variant, posts BasketUpdatedEvent and opens the basket screen,
 * while failure hands handle, variant id and position back to onAddToBasketFailed.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import com.belrito.BelritoApplication
import com.belrito.base.activity.DetailTabDescriptionActivity
import analytics.ShopUtils
import event.BasketUpdatedEvent
import org.greenrobot.eventbus.EventBus

class BasketAddRunnable(val activity: DetailTabDescriptionActivity,
                        val success: Boolean,
                        val variantId: String?,
                        val handle: String?,
                        val position: Int) : Runnable {

    override fun run() {
        activity.getLoadingView().setVisibility(View.GONE)
        if (success) {
            // Only the converted id goes into the basket; the failure path passes the raw
            // variantId instead.
            val finalVariantId = ShopUtils.toVariantGid(variantId)
            BelritoApplication.instance.addToBasket(finalVariantId, 1)

            EventBus.getDefault().post(BasketUpdatedEvent())

            val basketIntent = Intent(activity.getActivityContext(), ShopUtils.getActivityClass("basket", false))
            activity.startActivity(basketIntent)
        } else {
            activity.onAddToBasketFailed(handle, variantId, position)
        }
    }

}
