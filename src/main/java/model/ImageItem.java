package model;

import io.realm.RealmObject;

/** ImageItem: stored app data, with the fields its callers use. */
public class ImageItem extends RealmObject {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
