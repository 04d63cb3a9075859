package model;

import io.realm.RealmObject;

/** UserProfile: stored app data, with the fields its callers use. */
public class UserProfile extends RealmObject {

    private String customerId;
    private String customerToken;
    private String email;
    private String phone;

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerToken() {
        return customerToken;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

}
