package model;

import io.realm.RealmObject;

/** AuthorModel: stored app data, with the fields its callers use. */
public class AuthorModel extends RealmObject {

    public String id;
    public String name;
}
