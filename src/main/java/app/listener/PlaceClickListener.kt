/*
 * Writes the tapped suggestion into the shipping fragment's address field and clears city and zip.
 * It then requests the place's address components with the shared session token, handing the
 * response to SuccessHandler and failures to ErrorHandler.DEFAULT.
 */
package app.listener

import android.view.View
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.belrito.BelritoApplication
import com.belrito.base.fragment.CommonShippingFragment
import errors.ErrorHandler
import handlers.SuccessHandler
import model.PlaceSuggestion
import analytics.ShopUtils
import java.util.Collections

/**
 * Fills the shipping form with the tapped place suggestion and fetches its address components.
 */
class PlaceClickListener(
    val placesAdapter: PlaceArrayAdapter,
    val places: ArrayList<PlaceSuggestion>,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val listener = placesAdapter.itemClickListener
        val place = places[position]
        // The search listener's callback and query fields must hold the fragment and the Places
        // client, or these casts throw.
        val fragment = listener.callback as CommonShippingFragment
        val placesClient = listener.query as PlacesClient
        ShopUtils.hideKeyboard(fragment.activity)
        fragment.addressAutoCompleteView.setText(place.primaryText)
        fragment.addressAutoCompleteView.dismissDropDown()
        // Cleared before the fetch so no earlier city or zip stays beside the new address.
        fragment.cityEditText.setText("")
        fragment.zipEditText.setText("")
        val fields = Collections.singletonList(Place.Field.ADDRESS_COMPONENTS)
        val placeId = place.placeId
        // placeId!! throws if the suggestion has no id.
        placesClient.fetchPlace(
            FetchPlaceRequest.builder(placeId!!, fields)
                .setSessionToken(BelritoApplication.instance.sessionToken)
                .build()
        ).addOnSuccessListener(SuccessHandler(fragment, 4))
            .addOnFailureListener(ErrorHandler.DEFAULT)
    }
}
