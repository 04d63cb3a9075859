/*
 * Forwards a boolean load result, together with the label, source and position, to a
 * BasketAddRunnable run on the activity's UI thread, so onResult may be called from any thread.
 */
package app.callbacks

import analytics.BoolCallback
import com.belrito.base.activity.DetailTabDescriptionActivity

class ProductLoadCallback(
    private val activity: DetailTabDescriptionActivity,
    private val label: String,
    private val source: String,
    private val position: Int
) : BoolCallback {
    override fun onResult(value: Boolean) {
        activity.runOnUiThread(BasketAddRunnable(
            activity,
            value,
            label,
            source,
            position
        ))
    }
}
