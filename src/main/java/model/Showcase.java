package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** Showcase: stored app data, with the fields its callers use. */
public class Showcase extends RealmObject {

    private RealmList<ShowcaseItem> showcaseItems;

    public void setShowcaseItems(RealmList<ShowcaseItem> showcaseItems) {
        this.showcaseItems = showcaseItems;
    }

}
