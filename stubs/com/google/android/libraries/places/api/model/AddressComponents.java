/*
 * Stand-in for the Google Places SDK for Android (com.google.android.libraries.places). The served
 * releases (6.x) need Compose, Material 1.12 and lifecycle 2.8, which move the pinned AndroidX and fail
 * Debian's aapt, and they answer only from Google's servers; this keeps the called members only.
 */
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The parts of a place's address. */
public final class AddressComponents {
    private final List<AddressComponent> list;

    private AddressComponents(List<AddressComponent> list) {
        this.list = Collections.unmodifiableList(new ArrayList<>(list));
    }

    public static AddressComponents newInstance(List<AddressComponent> list) {
        return new AddressComponents(list);
    }

    public List<AddressComponent> asList() { return list; }
}
