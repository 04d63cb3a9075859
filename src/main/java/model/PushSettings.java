/*
 * Holds one push notification as a Realm-stored record: title, message, id, date, extra key-value
 * data and the channel it is posted on. Each field has a plain getter and setter with no checks,
 * so any of them reads as null until set.
 */
package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** PushSettings: stored app data, with the fields its callers use. */
public class PushSettings extends RealmObject {

    /**
     * Extra payload entries of the notification; null until setData is called.
     */
    private RealmList<KeyValueItem> data;
    /**
     * The date is kept as text and is not parsed or checked here.
     */
    private String date;
    private String id;
    private String message;
    private String title;

    public void setData(RealmList<KeyValueItem> data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The notification channel a local push (abandoned cart, welcome) is posted on. */
    private String channelId;
    public RealmList<KeyValueItem> getData() {
        return data;
    }
    public String getDate() {
        return date;
    }
    public String getId() {
        return id;
    }
    public String getMessage() {
        return message;
    }
    public String getTitle() {
        return title;
    }
    public String getChannelId() {
        return channelId;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
