/*
 * Describes one payment method as a Realm object: name, description, type, platform, image, a fee,
 * amount limits and two flags stored as text. Each flag has a String setter and a Boolean overload
 * that converts into the same text field.
 */
package model;

import io.realm.RealmObject;

/** PaymentOption: stored app data, with the fields its callers use. */
public class PaymentOption extends RealmObject {

    /**
     * Because the flags are text, defaultOption and enabled can hold "true", "false", null or any
     * other string passed to the String setter.
     */
    private String defaultOption;
    private String description;
    private String enabled;
    /**
     * Boxed Doubles, so a missing fee or limit stays null rather than 0.
     */
    private Double fee;
    private String imageUrl;
    private Double maxAmount;
    private Double minAmount;
    private String name;
    private String platform;
    private String type;

    public void setDefaultOption(String defaultOption) {
        this.defaultOption = defaultOption;
    }

    /** The back end's flag, kept as its text ("true"/"false"); null stays null. */
    public void setDefaultOption(Boolean defaultOption) {
        this.defaultOption = defaultOption == null ? null : defaultOption.toString();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    /** The back end's flag, kept as its text ("true"/"false"); null stays null. */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled == null ? null : enabled.toString();
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMaxAmount(Double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(Double minAmount) {
        this.minAmount = minAmount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Double getFee() {
        return fee;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored text, not a boolean: after setEnabled(Boolean.TRUE) it gives "true", so
     * callers compare strings, and null means no value was set.
     */
    public String getEnabled() {
        return enabled;
    }
}
