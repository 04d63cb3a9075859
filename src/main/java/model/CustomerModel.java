package model;

import io.realm.RealmObject;

/** CustomerModel: stored app data, with the fields its callers use. */
public class CustomerModel extends RealmObject {

    private String customerId;

    public String getCustomerId() {
        return customerId;
    }

}
