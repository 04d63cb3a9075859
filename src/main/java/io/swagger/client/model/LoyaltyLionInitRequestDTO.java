/*
 * Builds a request body that identifies a customer by e-mail and customer id, set through
 * chainable a() and b() respectively. Unset fields stay null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The customer to get LoyaltyLion credentials for.
 */
public class LoyaltyLionInitRequestDTO {
    @SerializedName("email")
    private String email = null;

    @SerializedName("customerId")
    private String customerId = null;

    public LoyaltyLionInitRequestDTO a(String email) {
        this.email = email;
        return this;
    }

    public LoyaltyLionInitRequestDTO b(String customerId) {
        this.customerId = customerId;
        return this;
    }
}
