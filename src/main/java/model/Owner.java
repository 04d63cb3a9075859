package model;

import io.realm.RealmObject;

public class Owner extends RealmObject {
}
