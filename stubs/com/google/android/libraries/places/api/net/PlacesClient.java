/*
 * Stand-in for the Google Places SDK for Android (com.google.android.libraries.places). The served
 * releases (6.x) need Compose, Material 1.12 and lifecycle 2.8, which move the pinned AndroidX and fail
 * Debian's aapt, and they answer only from Google's servers; this keeps the called members only.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Finds address predictions for typed text, and a place's details by id. */
public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    /** The stand-in client: searches the places given to Places.addPlace. */
    final class StandIn implements PlacesClient {
        private final List<Place> places;

        public StandIn(List<Place> places) {
            this.places = places;
        }

        /** Every place whose name or address contains the query, ignoring case, as a prediction. */
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
            List<AutocompletePrediction> found = new ArrayList<>();
            synchronized (places) {
                for (Place place : places) {
                    String name = place.getName() == null ? "" : place.getName();
                    String address = place.getAddress() == null ? "" : place.getAddress();
                    if (name.toLowerCase(Locale.ROOT).contains(query) || address.toLowerCase(Locale.ROOT).contains(query)) {
                        found.add(new AutocompletePrediction(place.getId(), name, address));
                    }
                }
            }
            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(found));
        }

        /** The place with the request's id, or a failed task when there is none. */
        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            synchronized (places) {
                for (Place place : places) {
                    if (place.getId() != null && place.getId().equals(request.getPlaceId())) {
                        return Tasks.forResult(FetchPlaceResponse.newInstance(place));
                    }
                }
            }
            return Tasks.forException(new IllegalArgumentException("NOT_FOUND: " + request.getPlaceId()));
        }
    }
}
