package model;

import io.realm.RealmObject;

/** OrderSettings: stored app data, with the fields its callers use. */
public class OrderSettings extends RealmObject {
}
