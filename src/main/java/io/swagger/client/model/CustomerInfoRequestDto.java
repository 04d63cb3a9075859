/*
 * Builds a request body from a phone number and an e-mail, each set by a chainable setter: a()
 * takes the phone and b() the e-mail.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The customer a request is about: phone and e-mail.
 */
public class CustomerInfoRequestDto {
    @SerializedName("phone")
    private String phone = null;

    @SerializedName("email")
    private String email = null;

    public CustomerInfoRequestDto a(String phone) {
        this.phone = phone;
        return this;
    }

    public CustomerInfoRequestDto b(String email) {
        this.email = email;
        return this;
    }
}
