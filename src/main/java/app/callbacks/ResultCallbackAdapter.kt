/*
 * Turns ResultCallback2 results into UI-thread updates. Kind 0 treats the owner as the multi-store
 * list activity and posts MultiStoreUpdateRunnable with all results. Any other kind treats the
 * owner as LoyaltyLionFragment and posts FragmentUpdateRunnable with the success flag and the code
 * 1, dropping the other results.
 */
package app.callbacks

import androidx.fragment.app.Fragment
import com.belrito.base.activity.CommonMultiStoreListActivity
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment
import app.shopify2.ResultCallback2
import tasks.FragmentUpdateRunnable

class ResultCallbackAdapter(
    private val owner: Any,
    private val kind: Int
) : ResultCallback2 {
    override fun onResult(success: Boolean, vararg result: Any?) {
        when (kind) {
            0 -> {
                val activity = owner as CommonMultiStoreListActivity
                activity.runOnUiThread(
                    MultiStoreUpdateRunnable(
                        success,
                        result,
                        activity
                    )
                )
            }
            else -> {
                val fragment: Fragment = owner as LoyaltyLionFragment
                // A fragment that is not attached has no activity, so its result is dropped
                // instead of posted.
                if (fragment.activity != null) {
                    fragment.activity!!.runOnUiThread(
                        FragmentUpdateRunnable(
                            fragment,
                            success,
                            1
                        )
                    )
                }
            }
        }
    }
}
