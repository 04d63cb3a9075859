package model;

import io.realm.RealmObject;

/** PushSetting: stored app data, with the fields its callers use. */
public class PushSetting extends RealmObject {
}
