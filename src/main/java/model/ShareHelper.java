package model;

import io.realm.RealmObject;

public class ShareHelper extends RealmObject {
}
