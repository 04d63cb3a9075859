/*
 * Stores one section of an app config in Realm: a type, a title and an enabled flag.
 */
package model;

import io.realm.RealmObject;

/** ConfigSection: stored app data, with the fields its callers use. */
public class ConfigSection extends RealmObject {

    private String title;
    private String type;
    private boolean enabled;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Realm needs a public no-argument constructor to create instances; it leaves enabled false
     * and both texts null.
     */
    public ConfigSection() {
    }

    public ConfigSection(String type, String title, boolean enabled) {
        this.type = type;
        this.title = title;
        this.enabled = enabled;
    }

}
