package model;

import io.realm.RealmObject;

/** Customer: stored app data, with the fields its callers use. */
public class Customer extends RealmObject {

    private String customerId;
    private String email;

    public String getCustomerId() {
        return customerId;
    }

    public String getEmail() {
        return email;
    }

}
