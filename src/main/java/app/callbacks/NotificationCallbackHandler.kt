package app.callbacks

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import analytics.BoolCallback
import analytics.BooleanListener
import app.listener.NotificationProductTask
import com.belrito.base.activity.CommonCategoryActivity
import com.belrito.base.adapter.NotificationAdapter
import com.belrito.base.view.BelritoTextView
import kotlin.jvm.internal.Ref

/**
 * The meaning of each field depends on the callback. For onToggle: a CommonCategoryActivity owner,
 * a String adapter and a BelritoTextView payload. For onResult: an AlertDialog, a
 * NotificationAdapter and a z_2.
 */
class NotificationCallbackHandler(
    val owner: Any,
    val adapter: Any,
    val payload: Any
) : BooleanListener, BoolCallback {
    override fun onToggle(isChecked: Boolean) {
        (owner as CommonCategoryActivity).apply {
            runOnUiThread(CategoryTextTask(isChecked, adapter as String, payload as BelritoTextView))
        }
    }

    /**
     * Continues on the main thread with the dialog, the adapter and the product id.
     */
    override fun onResult(isAddedToCart: Boolean) {
        (owner as AlertDialog).apply {
            // Posting to the main looper works from any calling thread; AlertDialog has no
            // runOnUiThread.
            Handler(Looper.getMainLooper())
                .post(NotificationProductTask(this, adapter as NotificationAdapter, payload as Ref.ObjectRef<*>))
        }
    }
}
