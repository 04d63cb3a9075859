package model;

import io.realm.RealmObject;

public class ShopItem extends RealmObject {
}
