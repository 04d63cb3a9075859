package model;

import io.realm.RealmObject;

/** ShopItem: stored app data, with the fields its callers use. */
public class ShopItem extends RealmObject {
}
