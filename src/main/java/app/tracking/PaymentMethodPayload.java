/*
 * Analytics payload whose method field is set to one fixed label.
 */
package app.tracking;

import com.google.gson.annotations.SerializedName;

/**
 * Payload naming the method used.
 */
public class PaymentMethodPayload extends BasePayload {

    @SerializedName("method")
    private String method;

    public PaymentMethodPayload() {
        this.method = "Shopify Account";
    }
}
