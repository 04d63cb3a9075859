/*
 * Holds a token string read by Gson; a returns it, or null if absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A customer's Smile.io token.
 */
public class SmileCredentialDTO {
    @SerializedName("token")
    private String token = null;

    public String a() {
        return token;
    }
}
