package model;

import io.realm.RealmObject;

/** NotificationItem: stored app data, with the fields its callers use. */
public class NotificationItem extends RealmObject {
}
