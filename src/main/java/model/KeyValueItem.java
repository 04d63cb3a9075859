package model;

import io.realm.RealmObject;

/** KeyValueItem: stored app data, with the fields its callers use. */
public class KeyValueItem extends RealmObject {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
