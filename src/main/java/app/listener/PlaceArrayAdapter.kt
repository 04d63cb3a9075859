/*
 * Feeds place predictions into an adapter list. The Filter's performFiltering runs off the UI
 * thread, blocks on a Places request for the typed text and turns each prediction into a
 * PlaceSuggestion, and publishResults copies that list into predictions. getCount, getItem and
 * getView read only predictions, so nothing shows until a filter pass completes. One session token
 * is created lazily on the application instance and reused for every request and later for the
 * place fetch. Each bound row gets a PlaceClickListener holding the shared list and its position.
 */
package app.listener

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.LinearLayout
import app.listeners.SearchSpringResponseListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.belrito.BelritoApplication
import com.belrito.base.view.BelritoTextView
import model.FontWeight
import model.LogConfig
import model.PlaceSuggestion
import com.belrito.R
import analytics.ShopUtils
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Adapter that handles Autocomplete requests from the Places API.
 * Results are encoded as [PlaceSuggestion] items.
 * <p>
 * Note that this adapter requires a valid {@link PlacesClient}.
 */
class PlaceArrayAdapter(
    var activity: Activity,
    context: Context,
    resource: Int,
    val placesClient: PlacesClient,
    val itemClickListener: SearchSpringResponseListener
) : ArrayAdapter<Any>(context, resource) {

    /**
     * Kept for getView, which inflates this layout for every new row.
     */
    val layoutResId: Int = resource
    /**
     * This list is only cleared and refilled in publishResults, never reassigned here, so
     * listeners that hold it see its latest contents.
     */
    var predictions: ArrayList<PlaceSuggestion> = ArrayList()

    override fun getCount(): Int {
        return if (predictions.isNotEmpty()) predictions.size else 0
    }

    override fun getItem(position: Int): Any? {
        // Null when there are no predictions; otherwise the PlaceSuggestion at position.
        return if (predictions.isNotEmpty()) predictions[position] else null
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                // A null constraint returns results with no values and count 0, which
                // publishResults treats as an empty answer.
                if (constraint != null) {
                    // This pass fills its own list, apart from the one the adapter draws from
                    val predictions = ArrayList<PlaceSuggestion>()

                    // Query the autocomplete API for the entered constraint
                    val query = constraint.toString()
                    // Blocks this filter thread until the request finishes or 120 seconds pass.
                    val autocompletePredictions = getAutocomplete(query)
                    // Results
                    for (prediction in autocompletePredictions) {
                        // Spans are passed to build the texts, but toString drops them, so plain
                        // strings are stored.
                        predictions.add(
                            PlaceSuggestion(
                                prediction.placeId,
                                prediction.getPrimaryText(StyleSpan(Typeface.BOLD)).toString(),
                                prediction.getSecondaryText(StyleSpan(Typeface.NORMAL)).toString()
                            )
                        )
                    }
                    // publishResults copies the results into the shared list on the UI thread.
                    filterResults.values = predictions
                    filterResults.count = predictions.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                @Suppress("UNCHECKED_CAST")
                val newPredictions = results?.values as? List<PlaceSuggestion>
                // Without values, as on a null constraint, the old predictions stay in the list.
                if (newPredictions != null) {
                    predictions.clear()
                    predictions.addAll(newPredictions)
                }
                // Three results refresh the list, while zero results from a real query have
                // already emptied predictions above, and the data set is invalidated.
                if (results != null && results.count > 0) {
                    // The API returned at least one result, update the data.
                    activity.runOnUiThread {
                        notifyDataSetChanged()
                    }
                } else {
                    // The API did not return any results, invalidate the data set.
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    /**
     * Returns the predictions of one synchronous request, or an empty list when the request fails,
     * times out or yields no response.
     */
    private fun getAutocomplete(constraint: String): List<AutocompletePrediction> {
        var autocompletePredictions: List<AutocompletePrediction> = emptyList()
        // Return value is not used
        TextUtils.isEmpty(LogConfig.TAG)

        // Create a new token for the autocomplete session. Pass this to FetchPlaceRequest,
        // FindAutocompletePredictionsRequest, and once again when the user makes a selection
        // (for example when calling fetchPlace()).
        if (BelritoApplication.instance.sessionToken == null) {
            // Created once and stored on the application instance, so later queries and the place
            // fetch in PlaceClickListener share one session.
            BelritoApplication.instance.sessionToken =
                AutocompleteSessionToken.newInstance()
        }
        // Use the builder to create a FindAutocompletePredictionsRequest.
        val request = FindAutocompletePredictionsRequest.builder()
            .setSessionToken(BelritoApplication.instance.sessionToken)
            .setQuery(constraint)
            .build()
        val autocompletePredictionsTask: Task<FindAutocompletePredictionsResponse> =
            placesClient.findAutocompletePredictions(request)
        // Wait Synchronously for result to be back
        try {
            // The awaited value is discarded; on error the exception is only printed, and the
            // task's own state decides the outcome below.
            Tasks.await(autocompletePredictionsTask, 120, TimeUnit.SECONDS)
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: TimeoutException) {
            e.printStackTrace()
        }
        // A task that failed or is still pending after the timeout is not successful, so the empty
        // default is returned.
        if (autocompletePredictionsTask.isSuccessful) {
            val response = autocompletePredictionsTask.result
            if (response != null) {
                autocompletePredictions = response.autocompletePredictions
            }
        }
        return autocompletePredictions
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            viewHolder = ViewHolder()
            val layoutInflater = LayoutInflater.from(context)
            row = layoutInflater.inflate(layoutResId, parent, false)
            // These casts throw if the layout lacks views of these types; the lookups run once per
            // inflated row.
            viewHolder.layout = row.findViewById<View>(R.id.place_layout) as LinearLayout
            viewHolder.primaryText = row.findViewById<View>(R.id.searchFullText) as BelritoTextView
            viewHolder.primaryText?.setCustomFont(context, ShopUtils.getFontResourceId(context, FontWeight.MEDIUM.toString()))
            viewHolder.secondaryText = row.findViewById<View>(R.id.searchFullText2) as BelritoTextView
            viewHolder.secondaryText?.setCustomFont(
                context,
                ShopUtils.getFontResourceId(context, FontWeight.MEDIUM.toString())
            )
            // The holder rides on the row, so recycled rows skip the lookups and font setup.
            row.tag = viewHolder
        } else {
            row = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        // With no predictions, the row is returned without binding text or a click listener.
        if (predictions.isNotEmpty()) {
            viewHolder.primaryText?.text = predictions[position].primaryText
            viewHolder.secondaryText?.text = predictions[position].secondaryText
            // The listener gets the shared list itself, so on click it reads the entry at that
            // position from whatever the list holds then.
            viewHolder.layout?.setOnClickListener(
                PlaceClickListener(this, predictions, position)
            )
        }
        return row
    }

    /**
     * Caches a row's views; the fields stay null until getView fills them.
     */
    class ViewHolder {
        var layout: LinearLayout? = null
        var primaryText: com.belrito.base.view.BelritoTextView? = null
        var secondaryText: com.belrito.base.view.BelritoTextView? = null
    }
}
