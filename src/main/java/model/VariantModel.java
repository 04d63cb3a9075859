package model;

import io.realm.RealmObject;

/** VariantModel: stored app data, with the fields its callers use. */
public class VariantModel extends RealmObject {

    private String name;

    public String getName() {
        return name;
    }

}
