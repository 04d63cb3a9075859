/*
 * Stores an in-app message in Realm with its id, type, position and text; only the read flag has a
 * getter here, the other fields are set-only.
 */
package model;

import io.realm.RealmObject;

/** AppMessage: stored app data, with the fields its callers use. */
public class AppMessage extends RealmObject {

    /**
     * Starts false, Java's boolean default, until setRead marks the message.
     */
    private boolean read;
    private String id;
    private String messageType;
    private String position;
    private String text;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setText(String text) {
        this.text = text;
    }

}
