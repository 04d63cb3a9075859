package model;

import io.realm.RealmObject;

/** PickUpLocation: stored app data, with the fields its callers use. */
public class PickUpLocation extends RealmObject {

    private String handle;

    public String getHandle() {
        return handle;
    }

}
