package model;

import io.realm.RealmObject;

/** ShowcaseProduct: stored app data, with the fields its callers use. */
public class ShowcaseProduct extends RealmObject {

    private String productId;

    public String getProductId() {
        return productId;
    }

}
