package model;

import io.realm.RealmObject;

public class Settings extends RealmObject {
}
