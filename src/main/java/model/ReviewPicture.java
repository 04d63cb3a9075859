package model;

import io.realm.RealmObject;

public class ReviewPicture extends RealmObject {
}
