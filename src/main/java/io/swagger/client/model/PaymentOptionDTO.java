/*
 * Describes one payment option: name, platform, kind, description, image, enabled and default
 * flags, a fee, and minimum and maximum amounts. Gson fills all fields, and the getters a()
 * through j() read them in declaration order. No setters are declared.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A payment option offered at checkout.
 */
public class PaymentOptionDTO {
    @SerializedName("name")
    private String name = null;

    @SerializedName("platform")
    private String platform = null;

    /**
     * This is a boxed Boolean, and nothing here enforces a single default across options, so
     * several may carry true or none may.
     */
    @SerializedName("defaultOption")
    private Boolean defaultOption = null;

    @SerializedName("imageUrl")
    private String imageUrl = null;

    /**
     * The fee and both amount limits are boxed Doubles, so an absent value is null, not 0.0.
     * Nothing here checks that minAmount is at most maxAmount.
     */
    @SerializedName("fee")
    private Double fee = null;

    /**
     * An unlisted type string decodes to null, so f() can return null even for an enabled option.
     */
    @SerializedName("type")
    private TypeEnum type = null;

    @SerializedName("description")
    private String description = null;

    @SerializedName("enabled")
    private Boolean enabled = null;

    @SerializedName("minAmount")
    private Double minAmount = null;

    @SerializedName("maxAmount")
    private Double maxAmount = null;

    public String a() {
        return name;
    }

    public String b() {
        return platform;
    }

    public Boolean c() {
        return defaultOption;
    }

    public String d() {
        return imageUrl;
    }

    public Double e() {
        return fee;
    }

    public TypeEnum f() {
        return type;
    }

    public String g() {
        return description;
    }

    public Boolean h() {
        return enabled;
    }

    public Double i() {
        return minAmount;
    }

    public Double j() {
        return maxAmount;
    }

    /** The values this field takes on the wire. */
    public enum TypeEnum {
        @SerializedName("CREDIT_CARD")
        CREDIT_CARD("CREDIT_CARD"),
        @SerializedName("CASH_ON_DELIVERY")
        CASH_ON_DELIVERY("CASH_ON_DELIVERY"),
        @SerializedName("BANK_TRANSFER")
        BANK_TRANSFER("BANK_TRANSFER"),
        @SerializedName("WALLET")
        WALLET("WALLET"),
        @SerializedName("INSTALMENT")
        INSTALMENT("INSTALMENT");

        private final String value;

        TypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
