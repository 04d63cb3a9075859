package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** ShowcaseEntity: stored app data, with the fields its callers use. */
public class ShowcaseEntity extends RealmObject {

    private RealmList<ShowcaseProduct> items;

    public RealmList<ShowcaseProduct> getItems() {
        return items;
    }

}
