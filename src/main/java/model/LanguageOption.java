package model;

import io.realm.RealmObject;

/** LanguageOption: stored app data, with the fields its callers use. */
public class LanguageOption extends RealmObject {

    private String code;
    private boolean active;
    private boolean isDefault;

    public String getCode() {
        return code;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDefault() {
        return isDefault;
    }

}
