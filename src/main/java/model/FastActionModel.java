package model;

import io.realm.RealmObject;

/** FastActionModel: stored app data, with the fields its callers use. */
public class FastActionModel extends RealmObject {

    private int id;
    private ShareItem firstAction;
    private ShareItem secondAction;
    public String translatedValue;
    public String value;

    public ShareItem getFirstAction() {
        return firstAction;
    }

    public ShareItem getSecondAction() {
        return secondAction;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFirstSocialMedia(ShareItem action) {
        this.firstAction = action;
    }

    public void setSecondSocialMedia(ShareItem action) {
        this.secondAction = action;
    }
}
