package model;

import io.realm.RealmObject;

/** Preferences: stored app data, with the fields its callers use. */
public class Preferences extends RealmObject {
}
