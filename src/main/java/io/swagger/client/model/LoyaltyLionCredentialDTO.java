/*
 * Holds a token and secret pair read by Gson. a() returns the token and b() the secret, and either
 * is null if its key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * LoyaltyLion credentials of a customer.
 */
public class LoyaltyLionCredentialDTO {
    @SerializedName("token")
    private String token = null;

    @SerializedName("secret")
    private String secret = null;

    public String a() {
        return token;
    }

    public String b() {
        return secret;
    }
}
