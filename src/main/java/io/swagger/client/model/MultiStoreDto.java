/*
 * Describes one store by id, display name, shop identifier and country, language and currency
 * codes. Gson fills it from JSON, and each field also has a getter and a setter that returns this.
 * A store can therefore be built or altered in code, e.g. new
 * MultiStoreDto().setId(id).setCurrencyCode(code).
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * One store of a multi-store shop.
 */
public class MultiStoreDto {
    @SerializedName("id")
    private String id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("shop")
    private String shop = null;

    /**
     * The codes are stored as the given strings, with no validation or case change here.
     */
    @SerializedName("countryCode")
    private String countryCode = null;

    @SerializedName("languageCode")
    private String languageCode = null;

    @SerializedName("currencyCode")
    private String currencyCode = null;

    public String getId() {
        return id;
    }

    public MultiStoreDto setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public MultiStoreDto setName(String name) {
        this.name = name;
        return this;
    }

    public String getShop() {
        return shop;
    }

    public MultiStoreDto setShop(String shop) {
        this.shop = shop;
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public MultiStoreDto setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public MultiStoreDto setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public MultiStoreDto setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }
}
