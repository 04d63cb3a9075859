package model;

import io.realm.RealmObject;

/** Address: stored app data, with the fields its callers use. */
public class Address extends RealmObject {
}
