package model;

import io.realm.RealmObject;

/** ProductModel: stored app data, with the fields its callers use. */
public class ProductModel extends RealmObject {
}
