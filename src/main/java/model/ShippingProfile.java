package model;

import io.realm.RealmObject;

/** ShippingProfile: stored app data, with the fields its callers use. */
public class ShippingProfile extends RealmObject {
}
