package model;

import io.realm.RealmObject;

/** ThemeEntity: stored app data, with the fields its callers use. */
public class ThemeEntity extends RealmObject {

    private String checkoutTag;

    public String getCheckoutTag() {
        return checkoutTag;
    }

}
