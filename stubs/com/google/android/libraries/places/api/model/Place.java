/*
 * Stand-in for the Google Places SDK for Android (com.google.android.libraries.places). The served
 * releases (6.x) need Compose, Material 1.12 and lifecycle 2.8, which move the pinned AndroidX and fail
 * Debian's aapt, and they answer only from Google's servers; this keeps the called members only.
 */
package com.google.android.libraries.places.api.model;

/** A place: id, name, formatted address and the address's parts. */
public final class Place {
    public enum Field { ID, NAME, ADDRESS, ADDRESS_COMPONENTS }

    private final String id;
    private final String name;
    private final String address;
    private final AddressComponents addressComponents;

    private Place(Builder b) {
        id = b.id;
        name = b.name;
        address = b.address;
        addressComponents = b.addressComponents;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public AddressComponents getAddressComponents() { return addressComponents; }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String id;
        private String name;
        private String address;
        private AddressComponents addressComponents;

        public Builder setId(String id) { this.id = id; return this; }
        public Builder setName(String name) { this.name = name; return this; }
        public Builder setAddress(String address) { this.address = address; return this; }
        public Builder setAddressComponents(AddressComponents c) { this.addressComponents = c; return this; }

        public Place build() {
            return new Place(this);
        }
    }
}
