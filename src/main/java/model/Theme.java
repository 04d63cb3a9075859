package model;

import io.realm.RealmObject;

public class Theme extends RealmObject {
}
