package model;

import io.realm.RealmObject;

/** LinkItem: stored app data, with the fields its callers use. */
public class LinkItem extends RealmObject {

    private String itemId;
    private String itemName;
    private String url;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getUrl() {
        return url;
    }

}
