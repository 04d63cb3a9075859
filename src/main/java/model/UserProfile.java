package model;

import io.realm.RealmObject;

/** UserProfile: stored app data, with the fields its callers use. */
public class UserProfile extends RealmObject {

    private String customerId;
    private String customerToken;
    private String email;
    private String phone;

    public UserProfile() {
    }

    /** A profile of the given details (the logged-in customer's, see SessionManager.getUserProfile). */
    public UserProfile(String customerId, String customerToken, String email, String phone) {
        this.customerId = customerId;
        this.customerToken = customerToken;
        this.email = email;
        this.phone = phone;
    }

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
