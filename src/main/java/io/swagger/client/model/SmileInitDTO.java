package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The customer to get a Smile.io token for.
 */
public class SmileInitDTO {
    @SerializedName("customerId")
    private String customerId = null;

    public SmileInitDTO a(String customerId) {
        this.customerId = customerId;
        return this;
    }
}
