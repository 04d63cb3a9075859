package model;

import io.realm.RealmObject;

/** CollectionTag: stored app data, with the fields its callers use. */
public class CollectionTag extends RealmObject {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
