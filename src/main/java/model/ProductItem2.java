package model;

import io.realm.RealmObject;

/** ProductItem2: stored app data, with the fields its callers read and write. */
public class ProductItem2 extends RealmObject {

    public String id;
    public String pageSize;
    public String sort;
}
