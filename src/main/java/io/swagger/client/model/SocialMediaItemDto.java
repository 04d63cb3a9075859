package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * One social-media shortcut: the account and its network.
 */
public class SocialMediaItemDto {
    @SerializedName("account")
    private String account = null;

    @SerializedName("type")
    private String type = null;

    public String a() {
        return account;
    }

    public String b() {
        return type;
    }
}
