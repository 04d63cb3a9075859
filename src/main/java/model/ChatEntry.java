package model;

import io.realm.RealmObject;

public class ChatEntry extends RealmObject {
}
