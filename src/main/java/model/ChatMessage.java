package model;

import io.realm.RealmObject;

/** ChatMessage: stored app data, with the fields its callers use. */
public class ChatMessage extends RealmObject {

    public String basketItem;
    public String imageUrl;
    public String linkUrl;
    public String productId;
}
