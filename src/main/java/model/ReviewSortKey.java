package model;

import io.realm.RealmObject;

public class ReviewSortKey extends RealmObject {
}
