package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A discount code the app applies at start-up.
 */
public class DiscountCode {
    @SerializedName("description")
    private String description = null;

    @SerializedName("code")
    private String code = null;

    public String a() {
        return description;
    }

    public String b() {
        return code;
    }
}
