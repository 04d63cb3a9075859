package model;

import io.realm.RealmObject;

/** AppliedDiscount: stored app data, with the fields its callers use. */
public class AppliedDiscount extends RealmObject {
}
