/*
 * Stand-in for the Google Places SDK for Android (com.google.android.libraries.places). The served
 * releases (6.x) need Compose, Material 1.12 and lifecycle 2.8, which move the pinned AndroidX and fail
 * Debian's aapt, and they answer only from Google's servers; this keeps the called members only.
 */
package com.google.android.libraries.places.api.model;

import java.util.UUID;

/** Groups the searches and the fetch of one address lookup. */
public final class AutocompleteSessionToken {
    private final String id;

    private AutocompleteSessionToken(String id) {
        this.id = id;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public String toString() { return id; }
}
