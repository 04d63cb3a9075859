/*
 * Casts callback and searchQuery to whatever each interface needs. A boolean result posts
 * BooleanResultRunnable on the activity's UI thread. A media-metadata event goes to an
 * AnalyticsListener. A Volley JSON response is passed on to a ResultCallback2.
 */
package app.tasks

import com.android.volley.Response
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.belrito.base.activity.DetailTabDescriptionActivity
import org.json.JSONObject
import app.shopify2.ErrorLogger
import app.shopify2.ResultCallback2
import analytics.BoolCallback
import app.callbacks.BooleanResultRunnable

class ResponseBinder(val callback: Any?, val searchQuery: Any?) :
    BoolCallback,
    com.google.android.exoplayer2.util.ListenerSet.Event<Any>,
    Response.Listener<JSONObject?> {

    override fun onResult(responseResult: Boolean) {
        val searchResultActivity = callback as DetailTabDescriptionActivity
        searchResultActivity.runOnUiThread(
            BooleanResultRunnable(searchResultActivity, responseResult, searchQuery as String, 1)
        )
    }

    override fun invoke(listeners: Any) {
        (listeners as AnalyticsListener).onMediaMetadataChanged(callback as AnalyticsListener.EventTime, searchQuery as MediaMetadata)
    }

    /**
     * A null response is passed on unchecked.
     */
    override fun onResponse(response: JSONObject?) {
        val responseCallback = callback as ResultCallback2
        val key = searchQuery as String
        // If the success call throws, the error is logged under key and the same callback is then
        // called with false, so it can see two calls for one response.
        try {
            responseCallback.onResult(true, response)
        } catch (e: Exception) {
            ErrorLogger.logError(key, e, "BoostSearch", "searhaniseRequest", null)
            responseCallback.onResult(false)
        }
    }
}
