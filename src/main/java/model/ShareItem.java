/*
 * Stores one shareable entry in Realm: a numeric id, a title, a URL and a name, each with a plain
 * getter and setter and no validation.
 */
package model;

import io.realm.RealmObject;

/** ShareItem: stored app data, with the fields its callers use. */
public class ShareItem extends RealmObject {

    /**
     * Boxed Integer, so an unset id reads as null rather than 0.
     */
    private Integer id;
    private String title;
    private String url;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
