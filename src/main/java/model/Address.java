package model;

import io.realm.RealmObject;

public class Address extends RealmObject {
}
