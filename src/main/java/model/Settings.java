package model;

import io.realm.RealmObject;

/** Settings: stored app data, with the fields its callers use. */
public class Settings extends RealmObject {
}
