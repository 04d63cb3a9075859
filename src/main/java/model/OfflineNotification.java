package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** OfflineNotification: stored app data, with the fields its callers use. */
public class OfflineNotification extends RealmObject {

    private String delay;
    private RealmList<KeyValueItem> extras;
    private String message;
    private String sendTime;
    private String title;
    private String type;

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setExtras(RealmList<KeyValueItem> extras) {
        this.extras = extras;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

}
