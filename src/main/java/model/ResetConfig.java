package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** ResetConfig: stored app data, with the fields its callers use. */
public class ResetConfig extends RealmObject {

    private RealmList<TagItem> versions;

    public void setVersions(RealmList<TagItem> versions) {
        this.versions = versions;
    }

}
