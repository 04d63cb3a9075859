package model;

import io.realm.RealmObject;

/** OptionValue: stored app data, with the fields its callers use. */
public class OptionValue extends RealmObject {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
