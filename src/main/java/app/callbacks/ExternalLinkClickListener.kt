/*
 * Dispatches clicks by kind to four targets: opening the showcase page's current address in
 * another app, going back from the video screen or the basket adapter's screen, and passing the
 * vendor filter's item to the filters screen.
 */
package app.callbacks

import android.content.Intent
import android.net.Uri
import android.view.View
import com.belrito.base.activity.CommonFiltersActivity
import com.belrito.base.activity.CommonShowcaseUrlActivity
import com.belrito.base.activity.ExternalVideoActivity
import com.belrito.base.activity.BelritoBaseActivity
import com.belrito.base.adapter.CommonBasketAdapter2
import com.belrito.base.fragment.filters.FilterVendorTypeFragment

class ExternalLinkClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val act = target as CommonShowcaseUrlActivity
                try {
                    // If no app can handle the VIEW intent, startActivity throws
                    // ActivityNotFoundException, and the catch makes the click do nothing.
                    val i = Intent("android.intent.action.VIEW", Uri.parse(act.webView.getUrl()))
                    act.startActivity(i)
                } catch (e: java.lang.Exception) {
                    // Ignore
                }
            }
            1 -> {
                val act = target as ExternalVideoActivity
                act.onBackPressed()
            }
            2 -> {
                val holder = target as CommonBasketAdapter2
                // The adapter's context must be a BelritoBaseActivity or the cast throws.
                val context = holder.context as BelritoBaseActivity
                context.onBackPressed()
            }
            else -> {
                // The fragment must be attached to a CommonFiltersActivity; a detached fragment or
                // another host makes the cast below throw.
                val fragment = target as FilterVendorTypeFragment
                (fragment.activity as CommonFiltersActivity).onFilterChanged(fragment.filterItem)
            }
        }
    }

}
