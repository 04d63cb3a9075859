package model;

import io.realm.RealmObject;

public class Tag extends RealmObject {
}
