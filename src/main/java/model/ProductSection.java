package model;

import io.realm.RealmObject;

/** ProductSection: stored app data, with the fields its callers read and write. */
public class ProductSection extends RealmObject {

    public String key;
    public Integer limit;
}
