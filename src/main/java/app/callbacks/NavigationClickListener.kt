/*
 * Dispatches clicks by kind: 0 goes back from the detail screen, 1 passes the hierarchy filter's
 * item to the filters screen and then refreshes the fragment's list, and any other kind opens the
 * main screen's drawer from the start edge and records a menu page view.
 */
package app.callbacks

import android.view.Gravity
import android.view.View
import analytics.AnalyticsTracker
import com.belrito.base.activity.CommonFiltersActivity
import com.belrito.base.activity.DetailTabDescriptionActivity
import com.belrito.base.fragment.filters.FilterHierarchyTypeFragment
import com.belrito.theme3.activity.Theme3MainActivity

class NavigationClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val act = target as DetailTabDescriptionActivity
                act.onBackPressed()
            }
            1 -> {
                val fragment = target as FilterHierarchyTypeFragment
                val commonFiltersActivity = (fragment.activity as CommonFiltersActivity)
                commonFiltersActivity.onFilterChanged(fragment.filterItem)
                // The list refreshes only after the activity has been told of the change.
                fragment.refreshList()
            }
            else -> {
                val act = target as Theme3MainActivity
                act.drawerLayout.openDrawer(Gravity.START)
                AnalyticsTracker.getInstance().trackPage(AnalyticsTracker.PageType.MENU.toString())
            }
        }
    }

}
