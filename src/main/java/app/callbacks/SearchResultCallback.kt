/*
 * Serves two asynchronous outcomes of a query. A boolean toggle opens a category through
 * CategoryOpenRunnable on the activity's UI thread, while a Volley error is logged with the query
 * and reported to the search callback as a failure.
 */
package app.callbacks

import analytics.BooleanListener
import app.shopify2.ErrorLogger
import app.shopify2.ResultCallback2
import com.android.volley.Response
import com.android.volley.VolleyError
import com.belrito.base.activity.DetailTabDescriptionActivity

/**
 * Shared listener: the target is either the description activity (for [onToggle])
 * or the search result callback (for [onErrorResponse]).
 */
class SearchResultCallback private constructor(
    private val target: Any,
    private val query: String
) : BooleanListener, Response.ErrorListener {

    constructor(activity: DetailTabDescriptionActivity, query: String) : this(activity as Any, query)

    /**
     * The argument order differs from the activity constructor. Each method casts target to its
     * own role, so calling the other role's method throws ClassCastException.
     */
    constructor(query: String, target: ResultCallback2) : this(target as Any, query)

    override fun onToggle(value: Boolean) {
        val parent = target as DetailTabDescriptionActivity
        parent.runOnUiThread(CategoryOpenRunnable(parent, value, query))
    }

    override fun onErrorResponse(error: VolleyError?) {
        // After logging, failure is reported by onResult(false) with no further results.
        ErrorLogger.log(query, error, "BoostSearch", "searhaniseRequest", null)
        (target as ResultCallback2).onResult(false)
    }
}
