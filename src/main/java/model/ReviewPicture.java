package model;

import io.realm.RealmObject;

/** ReviewPicture: stored app data, with the fields its callers use. */
public class ReviewPicture extends RealmObject {
}
