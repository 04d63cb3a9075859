package model;

import io.realm.RealmObject;

/** The shop the app serves: its domain and the Storefront access token, saved at start-up. */
public class ShopEntity extends RealmObject {

    private String shopDomain;
    private String storefrontAccessToken;

    public String shopDomain() {
        return shopDomain;
    }

    /** The shop's domain, as the web checkout clients read it. */
    public String getDomain() {
        return shopDomain();
    }

    public void setShopDomain(String shopDomain) {
        this.shopDomain = shopDomain;
    }

    public String storefrontAccessToken() {
        return storefrontAccessToken;
    }

    public void setStorefrontAccessToken(String storefrontAccessToken) {
        this.storefrontAccessToken = storefrontAccessToken;
    }
}
