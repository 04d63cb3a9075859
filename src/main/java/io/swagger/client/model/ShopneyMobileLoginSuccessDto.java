/*
 * Holds the three strings a successful sign-in returns, each null if its key is missing, with
 * chainable setters.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of /login/mobile: the token and the app signed into.
 */
public class ShopneyMobileLoginSuccessDto {
    /**
     * Stored verbatim; nothing here checks its expiry or format.
     */
    @SerializedName("token")
    private String token = null;

    @SerializedName("appId")
    private String appId = null;

    /**
     * shop is a plain string here, not a nested shop object.
     */
    @SerializedName("shop")
    private String shop = null;

    public String getToken() {
        return token;
    }

    public ShopneyMobileLoginSuccessDto setToken(String token) {
        this.token = token;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public ShopneyMobileLoginSuccessDto setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getShop() {
        return shop;
    }

    public ShopneyMobileLoginSuccessDto setShop(String shop) {
        this.shop = shop;
        return this;
    }
}
