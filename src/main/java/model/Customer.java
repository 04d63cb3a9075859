/*
 * Stores a customer's id, email, access token and token expiry as a Realm object. Each value is a
 * private field that is read and written only through its own getter and setter, and none of them
 * checks or changes the value.
 */
package model;

import java.util.Date;
import io.realm.RealmObject;

/** Customer: stored app data, with the fields its callers use. */
public class Customer extends RealmObject {

    private String customerId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Nothing here compares the expiry with the current time, and the value stays null until
     * setTokenExpiry is called.
     */
    private Date tokenExpiry;

    public Date getTokenExpiry() {
        return tokenExpiry;
    }

    public void setTokenExpiry(Date tokenExpiry) {
        this.tokenExpiry = tokenExpiry;
    }
}
