package model;

import io.realm.RealmObject;

/** VariantAvailability: stored app data, with the fields its callers read and write. */
public class VariantAvailability extends RealmObject {

    public String hasIds;
}
