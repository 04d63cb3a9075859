/*
 * Passes results from ResultCallback2 to the right fragment on the main thread. A kind of 0 posts
 * a NotificationLoadTask, and any other kind runs a PickUpListUpdater.
 */
package app.listeners

import android.os.Handler
import android.os.Looper
import app.shopify2.ResultCallback2
import com.belrito.base.fragment.BaseFragment
import com.belrito.base.fragment.CommonNotificationFragment
import com.belrito.base.fragment.CommonShippingFragment

class FragmentResultCallback(fragment: BaseFragment, val kind: Int) : ResultCallback2 {
    val target = fragment

    override fun onResult(success: Boolean, results: Array<Any?>) {
        // A nonzero kind assumes the target is a CommonShippingFragment, and the cast throws
        // otherwise.
        when (kind) {
            0 -> {
                Handler(Looper.getMainLooper()).post(NotificationLoadTask(success,
                        target as CommonNotificationFragment,
                        results))
            }
            else -> {
                (target as CommonShippingFragment)
                // If the fragment has no activity, the result is dropped.
                target.activity?.runOnUiThread(PickUpListUpdater(target, success, results))
            }
        }
    }
}
