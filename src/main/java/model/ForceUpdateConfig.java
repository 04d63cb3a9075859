/*
 * Stores a forced-update prompt as a Realm object (message, store URL, and TagItem versions in a
 * RealmList) and writes all three only through setters, with no getters here.
 */
package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** ForceUpdateConfig: stored app data, with the fields its callers use. */
public class ForceUpdateConfig extends RealmObject {

    private String message;
    private String storeUrl;
    private RealmList<TagItem> versions;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setVersions(RealmList<TagItem> versions) {
        this.versions = versions;
    }

}
