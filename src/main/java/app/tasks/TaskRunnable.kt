/*
 * Runs one of several UI or cleanup actions chosen by code, casting target to the type that action
 * needs.
 */
package app.tasks

import android.view.View
import com.belrito.base.activity.CommonCheckoutActivity
import com.belrito.base.activity.CommonChooseAdressActivity
import com.belrito.base.activity.BelritoBaseActivity
import com.belrito.base.fragment.CommonShippingFragment
import com.belrito.base.fragment.GroupShowcaseFragment
import java.util.Locale
import com.belrito.R.string as StringRes
import analytics.DialogHelper
import analytics.ProductsCallback

/**
 * A Runnable which, when run, will do the work defined by [code] passed to the given [target]
 */
class TaskRunnable(val target: Any?, val code: Int) : Runnable {
    override fun run() {
        // A code whose target is of the wrong type throws ClassCastException.
        when (code) {
            0 -> {
                // The player's analytics collector: it reports the player released to its
                // listeners and then releases them.
                (target as com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector).release()
            }
            1 -> {
                // Shows a warning that address fields are required, with the OK button text
                // upper-cased in the default locale.
                val act = (target as CommonChooseAdressActivity)
                DialogHelper(act).showWarningDialog(
                    act.getString(StringRes.address_required_fields_text),
                    act.getString(StringRes.button_title_ok).uppercase(Locale.getDefault()),
                    null,
                    false
                )
            }
            2 -> (target as BelritoBaseActivity).refreshUi()
            3 -> {
                // Re-enables the submit button and hides the progress layout; the fragment's
                // activity must be a CommonCheckoutActivity.
                val fragment = target as CommonShippingFragment
                fragment.commonBtnSubmit.isEnabled = true
                (fragment.activity as CommonCheckoutActivity).progressLayout.visibility = View.GONE
            }
            4 -> {
                // viewPager() is called once on its own, then the pager jumps to currentPage
                // without animation.
                val fragment = target as GroupShowcaseFragment
                fragment.viewPager()
                fragment.viewPager().setCurrentItem(fragment.currentPage, false)
            }
            // Calls onProductsLoaded with every nullable argument null and zero as the last
            // argument.
            5 -> (target as ProductsCallback).onProductsLoaded(
                null,
                null,
                null,
                null,
                null,
                0,
            )
            else -> {
                (target as Runnable?)?.run()
            }
        }
    }
}
