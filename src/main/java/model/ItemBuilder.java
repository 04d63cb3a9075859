package model;

import io.realm.RealmObject;

/** ItemBuilder: stored app data, with the fields its callers read and write. */
public class ItemBuilder extends RealmObject {

    private String firstSocialMedia;
    private int id;
    private String secondSocialMedia;

    public void setFirstSocialMedia(String firstSocialMedia) {
        this.firstSocialMedia = firstSocialMedia;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSecondSocialMedia(String secondSocialMedia) {
        this.secondSocialMedia = secondSocialMedia;
    }

}
