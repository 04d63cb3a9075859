package model;

import io.realm.RealmObject;

public class ProductModel extends RealmObject {
}
