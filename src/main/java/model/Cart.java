package model;

import io.realm.RealmObject;

public class Cart extends RealmObject {
}
