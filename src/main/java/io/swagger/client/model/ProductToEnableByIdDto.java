/*
 * Holds one productId string, set only through the chainable a and bound by Gson to the productId
 * key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The product to enable for customisation.
 */
public class ProductToEnableByIdDto {
    @SerializedName("productId")
    private String productId = null;

    public ProductToEnableByIdDto a(String productId) {
        this.productId = productId;
        return this;
    }
}
