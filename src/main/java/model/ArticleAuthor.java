package model;

import io.realm.RealmObject;

/** ArticleAuthor: stored app data, with the fields its callers use. */
public class ArticleAuthor extends RealmObject {

    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
