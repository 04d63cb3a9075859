/*
 * Closes the lookup dialog, then on success opens the category that Realm holds under
 * categoryName, and on failure opens the all category when that name was asked for, or else opens
 * the URI.
 */
package app.callbacks

import android.app.AlertDialog
import android.net.Uri
import com.belrito.base.activity.BaseProductDetailActivity
import analytics.SessionManager
import io.realm.Realm

class CategoryDialogRunnable(val dialog: AlertDialog,
                             val success: Boolean,
                             val categoryName: String?,
                             val activity: BaseProductDetailActivity,
                             val uri: Uri) : Runnable {

    override fun run() {
        dialog.dismiss()
        if (success) {
            val realm = Realm.getDefaultInstance()
            val categogory = SessionManager.getCategory(realm, categoryName)
            val finalCategoryId: String = categogory.getCategoryID()
            realm.close()
            activity.openCategory(finalCategoryId)
        } else {
            when {
                // On failure categoryName must not be null, since the !! throws on null before the
                // comparison is made.
                categoryName!! == "all" -> activity.openCategory("all")
                else -> activity.openUrl(uri)
            }
        }
    }

}
