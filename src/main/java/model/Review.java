package model;

import io.realm.RealmObject;

/** Review: stored app data, with the fields its callers use. */
public class Review extends RealmObject {
}
