package model;

import io.realm.RealmObject;

public class Item extends RealmObject {
}
