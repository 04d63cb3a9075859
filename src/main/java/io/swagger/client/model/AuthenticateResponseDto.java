package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of /authenticate: the access token and whether the shop has several stores.
 */
public class AuthenticateResponseDto {
    @SerializedName("multiStore")
    private Boolean multiStore = null;

    @SerializedName("token")
    private String token = null;

    public Boolean a() {
        return multiStore;
    }

    public String getToken() {
        return token;
    }
}
