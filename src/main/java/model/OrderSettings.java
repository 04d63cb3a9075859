package model;

import io.realm.RealmObject;

public class OrderSettings extends RealmObject {
}
