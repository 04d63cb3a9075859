package model;

import io.realm.RealmObject;

/** ChatEntry: stored app data, with the fields its callers use. */
public class ChatEntry extends RealmObject {
}
