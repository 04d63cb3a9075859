package model;

import io.realm.RealmObject;

/** TagItem: stored app data, with the fields its callers use. */
public class TagItem extends RealmObject {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }

}
