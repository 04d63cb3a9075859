/*
 * Puts a multi-store list result into the list activity's adapter and refreshes it;
 * ResultCallbackAdapter posts it to the UI thread.
 */
package app.callbacks

import com.belrito.base.activity.CommonMultiStoreListActivity
import io.swagger.client.model.MultiStoreDto

class MultiStoreUpdateRunnable(
    private val success: Boolean,
    private val result: Array<out Any?>?,
    private val activity: CommonMultiStoreListActivity
) : Runnable {
    override fun run() {
        // Failed or empty results leave the list unchanged; otherwise the first result must be a
        // List of MultiStoreDto.
        if (success && result != null && result.size != 0) {
            activity.adapter.items = result[0] as List<MultiStoreDto>;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
