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

    public String getDelay() {
        return delay;
    }

    public RealmList<KeyValueItem> getExtras() {
        return extras;
    }

    public String getMessage() {
        return message;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getTitle() {
        return title;
    }

    /** WELCOME, ABANDONED_CART or REMINDER: which local push this is (see SessionManager.getPushSettings). */
    public String getType() {
        return type;
    }

    /**
     * The picture the local push shows, which its workers hand on as the notification's big
     * picture: the "image" entry of its extras, the name under which the store's remote pushes
     * carry theirs (FirebaseMessageService); null without one.
     */
    public String getChannelId() {
        if (extras != null) {
            for (KeyValueItem extra : extras) {
                if ("image".equals(extra.getKey())) {
                    return extra.getValue();
                }
            }
        }
        return null;
    }
}
