package model;

import io.realm.RealmObject;

/** Discount: stored app data, with the fields its callers use. */
public class Discount extends RealmObject {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
