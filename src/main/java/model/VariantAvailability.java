package model;

import io.realm.RealmObject;

/** VariantAvailability: stored app data, with the fields its callers use. */
public class VariantAvailability extends RealmObject {

    public boolean hasIds;
}
