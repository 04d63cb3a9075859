package model;

import io.realm.RealmObject;

/** VariantType: stored app data, with the fields its callers use. */
public class VariantType extends RealmObject {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
