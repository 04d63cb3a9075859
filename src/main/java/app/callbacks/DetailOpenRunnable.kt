/*
 * Runnable that opens the given title and url as a page in the description activity, passing 0 as
 * the third argument.
 */
package app.callbacks

import com.belrito.base.activity.DetailTabDescriptionActivity

class DetailOpenRunnable(
    private val activity: DetailTabDescriptionActivity,
    private val title: String,
    private val url: String
) : Runnable {
    override fun run() {
        activity.openPage(title, url, 0)
    }
}
