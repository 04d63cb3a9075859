package model;

import io.realm.RealmObject;

public class Review extends RealmObject {
}
