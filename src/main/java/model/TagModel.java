package model;

import io.realm.RealmObject;

/** TagModel: stored app data, with the fields its callers use. */
public class TagModel extends RealmObject {

    public String name;
}
