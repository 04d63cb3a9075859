package model;

import io.realm.RealmObject;

/** CollectionSync: stored app data, with the fields its callers use. */
public class CollectionSync extends RealmObject {
}
