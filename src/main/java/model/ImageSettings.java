package model;

import io.realm.RealmObject;

/** ImageSettings: stored app data, with the fields its callers use. */
public class ImageSettings extends RealmObject {
}
