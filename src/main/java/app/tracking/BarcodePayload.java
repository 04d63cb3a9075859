/*
 * Analytics payload that adds the given barcode string, under the key "barcode", to the common
 * base fields.
 */
package app.tracking;

import com.google.gson.annotations.SerializedName;

/**
 * Payload carrying a barcode.
 */
public class BarcodePayload extends BasePayload {

    @SerializedName("barcode")
    private String barcode;

    public BarcodePayload(String barcode) {
        this.barcode = barcode;
    }

}
