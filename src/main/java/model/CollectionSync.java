package model;

import io.realm.RealmObject;

public class CollectionSync extends RealmObject {
}
