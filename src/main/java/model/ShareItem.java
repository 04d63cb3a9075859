package model;

import io.realm.RealmObject;

/** ShareItem: stored app data, with the fields its callers read and write. */
public class ShareItem extends RealmObject {

    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

}
