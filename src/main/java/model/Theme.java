package model;

import io.realm.RealmObject;

/** Theme: stored app data, with the fields its callers use. */
public class Theme extends RealmObject {
}
