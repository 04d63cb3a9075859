package model;

import io.realm.RealmObject;

/** ArticleTag: stored app data, with the fields its callers use. */
public class ArticleTag extends RealmObject {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }

}
