package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** PushSettings: stored app data, with the fields its callers use. */
public class PushSettings extends RealmObject {

    private RealmList<KeyValueItem> data;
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

}
