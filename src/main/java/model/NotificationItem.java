package model;

import io.realm.RealmObject;

public class NotificationItem extends RealmObject {
}
