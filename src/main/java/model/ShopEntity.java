package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** ShopEntity: stored app data, with the fields its callers use (the shop's web and store settings). */
public class ShopEntity extends RealmObject {
    private Boolean inAppNavigation;

    private String appId;
    private String domain;
    private String name;
    private String currencyCode;
    private String countryCode;
    private String email;
    private String phone;
    private String webUrl;
    private String storefrontAccessToken;
    /** Whether product lists mark sold-out products with a badge. */
    private Boolean soldOutEnabled;
    /** The ids of the categories a search offers; none set means all categories. */
    private RealmList<String> searchCategoryIds;
    /** Whether a shared product carries its store URL instead of its share link. */
    private Boolean storeUrlSharing;

    /** Whether store links inside web pages open the app's own screens. */
    public boolean isInAppNavigationEnabled() {
        return inAppNavigation != null && inAppNavigation;
    }

    public void setInAppNavigation(Boolean inAppNavigation) {
        this.inAppNavigation = inAppNavigation;
    }

    public boolean isStoreUrlSharing() {
        return storeUrlSharing != null && storeUrlSharing;
    }

    public void setStoreUrlSharing(Boolean storeUrlSharing) {
        this.storeUrlSharing = storeUrlSharing;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The shop's myshopify domain ("example.myshopify.com"). */
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /** The Storefront API access token the GraphQL client sends, when the shop has one. */
    public String getStorefrontAccessToken() {
        return storefrontAccessToken;
    }

    public void setStorefrontAccessToken(String storefrontAccessToken) {
        this.storefrontAccessToken = storefrontAccessToken;
    }

    public Boolean getSoldOutEnabled() {
        return soldOutEnabled;
    }

    /** The shop's domain, as the size-chart request names it. */
    public String getShopDomain() {
        return getDomain();
    }

    public RealmList<String> getSearchCategoryIds() {
        return searchCategoryIds;
    }
}
