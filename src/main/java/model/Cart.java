package model;

import io.realm.RealmObject;

/** Cart: stored app data, with the fields its callers use. */
public class Cart extends RealmObject {
}
