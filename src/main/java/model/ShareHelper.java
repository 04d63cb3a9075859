package model;

import io.realm.RealmObject;

/** ShareHelper: stored app data, with the fields its callers use. */
public class ShareHelper extends RealmObject {
}
