package model;

import io.realm.RealmObject;

public class Preferences extends RealmObject {
}
