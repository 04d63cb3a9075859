package model;

import io.realm.RealmObject;

/** Item: stored app data, with the fields its callers use. */
public class Item extends RealmObject {
}
