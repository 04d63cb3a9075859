package model;

import io.realm.RealmObject;

/** ImageItem: stored app data, with the fields its callers read and write. */
public class ImageItem extends RealmObject {

    private String url;

    public String getUrl() {
        return url;
    }

}
