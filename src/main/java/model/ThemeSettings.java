package model;

import io.realm.RealmObject;

/** ThemeSettings: stored app data, with the fields its callers read and write. */
public class ThemeSettings extends RealmObject {

    private String primaryButtonColor;
    private String primaryButtonTextColor;
    private String secondaryButtonColor;
    private String secondaryButtonTextColor;

    public String getPrimaryButtonColor() {
        return primaryButtonColor;
    }

    public String getPrimaryButtonTextColor() {
        return primaryButtonTextColor;
    }

    public String getSecondaryButtonColor() {
        return secondaryButtonColor;
    }

    public String getSecondaryButtonTextColor() {
        return secondaryButtonTextColor;
    }

}
