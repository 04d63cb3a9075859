package model;

import io.realm.RealmObject;

/** ChatMessage: stored app data, with the fields its callers read and write. */
public class ChatMessage extends RealmObject {

    public String basketItem;
    public String imageUrl;
    public String linkUrl;
    public String productId;
}
