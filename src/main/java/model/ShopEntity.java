package model;

import io.realm.RealmObject;

/** ShopEntity: stored app data, with the fields its callers use. */
public class ShopEntity extends RealmObject {
}
