package model;

import io.realm.RealmObject;

/** ReviewSummary: stored app data, with the fields its callers use. */
public class ReviewSummary extends RealmObject {

    public float averageRating;
    public long reviewCount;
}
