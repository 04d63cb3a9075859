/*
 * Runs one deferred action picked by kind, casting the untyped target to the type that action
 * needs: going back on either product detail screen, handing a cart item update event to
 * c_2.b().f, dismissing a dialog, or passing the target to dg_2.b.
 */
package app.callbacks

import androidx.appcompat.app.AlertDialog
import com.belrito.base.activity.BaseProductDetailActivity
import com.belrito.base.activity.DetailTabDescriptionActivity
import com.uxcam.internals.dg_2
import com.uxcam.internals.fl
import events.CartItemUpdateEvent
import model.CartItem
import yf.c_2

class ActionRunnable3(val target: Any,
                      val kind: Int) : Runnable {

    override fun run() {
        // Kinds 0 to 3 are fixed; every other value, negative ones too, takes the else branch, and
        // a target of the wrong type throws ClassCastException.
        when (kind) {
            0 -> {
                val act = target as BaseProductDetailActivity
                act.onBackPressed()
            }
            1 -> {
                val act = target as DetailTabDescriptionActivity
                act.onBackPressed()
            }
            2 -> {
                val cartItem = target as CartItem
                c_2.b().f(CartItemUpdateEvent(cartItem, false))
            }
            3 -> {
                val fragment = target as AlertDialog
                fragment.dismiss()
            }
            else -> {
                val fl = target as fl
                dg_2.b(fl)
            }
        }
    }

}
