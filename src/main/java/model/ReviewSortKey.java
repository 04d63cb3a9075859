package model;

import io.realm.RealmObject;

/** ReviewSortKey: stored app data, with the fields its callers use. */
public class ReviewSortKey extends RealmObject {
}
