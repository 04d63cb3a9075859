package model;

import io.realm.RealmObject;

/** ShopEntity: stored app data, with the fields its callers use. */
public class ShopEntity extends RealmObject {

    /** Whether product lists mark sold-out products with a badge. */
    private Boolean soldOutEnabled;

    public Boolean getSoldOutEnabled() {
        return soldOutEnabled;
    }
}
