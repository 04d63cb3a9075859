/*
 * Carries the email and password pair for a sign-in request as two plain strings bound by Gson,
 * with chainable setters.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The preview app's merchant sign-in (/login/mobile).
 */
public class ShopneyMobileLoginDto {
    @SerializedName("email")
    private String email = null;

    /**
     * Held as a plain String for the object's lifetime and serialized under the password key
     * exactly as given.
     */
    @SerializedName("password")
    private String password = null;

    public String getEmail() {
        return email;
    }

    public ShopneyMobileLoginDto setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ShopneyMobileLoginDto setPassword(String password) {
        this.password = password;
        return this;
    }
}
