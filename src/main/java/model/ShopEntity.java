package model;

import io.realm.RealmObject;

public class ShopEntity extends RealmObject {
}
