package model;

import io.realm.RealmObject;

public class PushSetting extends RealmObject {
}
