/*
 * Stand-in for the Google Places SDK for Android (com.google.android.libraries.places). The served
 * releases (6.x) need Compose, Material 1.12 and lifecycle 2.8, which move the pinned AndroidX and fail
 * Debian's aapt, and they answer only from Google's servers; this keeps the called members only.
 */
package com.google.android.libraries.places.api.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** One part of an address, e.g. a city ("locality") or a postal code ("postal_code"). */
public final class AddressComponent {
    private final String name;
    private final String shortName;
    private final List<String> types;

    private AddressComponent(String name, String shortName, List<String> types) {
        this.name = name;
        this.shortName = shortName;
        this.types = Collections.unmodifiableList(types);
    }

    public static AddressComponent newInstance(String name, String shortName, String... types) {
        return new AddressComponent(name, shortName, Arrays.asList(types));
    }

    public String getName() { return name; }
    public String getShortName() { return shortName; }
    public List<String> getTypes() { return types; }
}
