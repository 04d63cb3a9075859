package app.listener

import android.app.AlertDialog
import com.belrito.base.activity.BelritoBaseActivity
import com.belrito.base.adapter.BasketWidgetAdapter
import analytics.BoolCallback

/**
 * Hands the result to a [BasketDismissRunnable] on the UI thread.
 */
class BasketResultListener(
    val adapter: BasketWidgetAdapter,
    val dialog: AlertDialog,
    val holder: BasketWidgetAdapter.BasketWidgetHolder
) : BoolCallback {
    /**
     * adapter.context must be a BelritoBaseActivity. The runnable dismisses a dialog and starts an
     * activity, so it is posted to the UI thread.
     */
    override fun onResult(result: Boolean) {
        (adapter.context as BelritoBaseActivity).runOnUiThread(
            BasketDismissRunnable(dialog, result, holder, adapter)
        )
    }
}
