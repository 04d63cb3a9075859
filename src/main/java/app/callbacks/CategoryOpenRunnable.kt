/*
 * Hides the loading view and, only when hasCategory is true, looks up the category in Realm and
 * opens CommonCategoryActivity with its id in the categoryId extra; otherwise nothing more
 * happens.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import com.belrito.base.activity.CommonCategoryActivity
import com.belrito.base.activity.DetailTabDescriptionActivity
import analytics.SessionManager
import io.realm.Realm

class CategoryOpenRunnable(val activity: DetailTabDescriptionActivity,
                           val hasCategory: Boolean,
                           val categoryId: String?) : Runnable {

    override fun run() {
        activity.getLoadingView().setVisibility(View.GONE)
        if (hasCategory) {
            val realm = Realm.getDefaultInstance()
            val categogory = SessionManager.getCategory(realm, categoryId)
            val finalCategoryId: String = categogory.getCategoryID()
            // The id string is copied out before close, as Realm objects can't be read once their
            // instance is closed.
            realm.close()
            val intent = Intent(activity, CommonCategoryActivity::class.java)
            intent.putExtra("categoryId", finalCategoryId)
            activity.startActivity(intent)
        }
    }

}
