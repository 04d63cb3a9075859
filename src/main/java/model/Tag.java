package model;

import io.realm.RealmObject;

/** Tag: stored app data, with the fields its callers use. */
public class Tag extends RealmObject {
}
