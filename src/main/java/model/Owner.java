package model;

import io.realm.RealmObject;

/** Owner: stored app data, with the fields its callers use. */
public class Owner extends RealmObject {
}
