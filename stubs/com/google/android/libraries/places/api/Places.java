/*
 * Stand-in for the Google Places SDK for Android (com.google.android.libraries.places). The served
 * releases (6.x) need Compose, Material 1.12 and lifecycle 2.8, which move the pinned AndroidX and fail
 * Debian's aapt, and they answer only from Google's servers; this keeps the called members only.
 */
package com.google.android.libraries.places.api;

import android.content.Context;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: initialize with an API key, then create clients. The stand-in's clients search the
 * places a run has given with {@link #addPlace}, instead of Google's servers.
 */
public final class Places {
    private static String apiKey;
    private static final List<Place> known = new ArrayList<>();

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient.StandIn(known);
    }

    /** Adds a place that later searches and fetches can find. */
    public static synchronized void addPlace(Place place) {
        synchronized (known) {
            known.add(place);
        }
    }
}
