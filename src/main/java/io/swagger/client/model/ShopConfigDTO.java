/*
 * Holds the shop's identity, contact and locale strings as Gson reads them from JSON, each null
 * when its key is missing. Most fields have a getter and a chainable setter. webUrl (read through
 * h) and storefrontAccessToken have only getters here, so within this class only deserialization
 * or reflection fills them.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The shop's web and store settings (mapped by ProductMapper.toShop).
 */
public class ShopConfigDTO {
    @SerializedName("domain")
    private String domain = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Kept as the raw code string; nothing here checks its format or maps it to
     * java.util.Currency.
     */
    @SerializedName("currencyCode")
    private String currencyCode = null;

    /**
     * Raw country code string, stored without validation.
     */
    @SerializedName("countryCode")
    private String countryCode = null;

    @SerializedName("email")
    private String email = null;

    @SerializedName("phone")
    private String phone = null;

    /**
     * Read through h, and null when the payload lacks webUrl.
     */
    @SerializedName("webUrl")
    private String webUrl = null;

    /** The shop's Storefront API access token, which the app's Storefront client sends. */
    @SerializedName("storefrontAccessToken")
    private String storefrontAccessToken = null;

    public String getStorefrontAccessToken() {
        return storefrontAccessToken;
    }

    public String getDomain() {
        return domain;
    }

    public ShopConfigDTO setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public String getName() {
        return name;
    }

    public ShopConfigDTO setName(String name) {
        this.name = name;
        return this;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public ShopConfigDTO setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ShopConfigDTO setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public ShopConfigDTO setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public ShopConfigDTO setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String h() {
        return webUrl;
    }
}
