package model;

import io.realm.RealmObject;

public class ImageSettings extends RealmObject {
}
