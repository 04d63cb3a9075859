/*
 * Stores an instalment payment option as a Realm object: enabled flag, KeyValueItem extras, image
 * URL, provider and title. All five have setters, but only enabled, imageUrl and title have
 * getters.
 */
package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** InstalmentConfig: stored app data, with the fields its callers use. */
public class InstalmentConfig extends RealmObject {

    /**
     * enabled is a nullable Boolean, and getEnabled returns null when unset, so unboxing it needs
     * a null check.
     */
    private Boolean enabled;
    private RealmList<KeyValueItem> extras;
    private String imageUrl;
    private String provider;
    private String title;

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setExtras(RealmList<KeyValueItem> extras) {
        this.extras = extras;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
