package model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Settings2: stored app data, with the fields its callers use. */
public class Settings2 extends RealmObject {

    /** The app keeps one settings object: each save with copyToRealmOrUpdate replaces it. */
    @PrimaryKey
    private int id = 1;

    private RealmList<Discount> discounts;
    private RealmList<MenuItem> menuItems;
    private String accountConfig;
    /** Whether a customer may delete the account from the profile screen (else it is asked for by message). */
    private Boolean accountDeletionEnabled;
    private RealmList<String> allowedCountries;
    private Boolean appEnabled;
    private String appId;
    private String appName;
    private Boolean badgeEnabled;
    private String buyIntegration;
    private Boolean cartNoteEnabled;
    private CartWidget cartWidget;
    private Boolean chatEnabled;
    private Boolean checkoutEnabled;
    private Integer columnCount;
    private Boolean couponEnabled;
    private String createdDate;
    private Boolean currencyEnabled;
    private String customScriptUrl;
    private Boolean debugEnabled;
    private ForceUpdateConfig forceUpdate;
    private Boolean giftCardEnabled;
    private Boolean guestBrowsing;
    private String hostName;
    private InstalmentConfig instalmentConfig;
    private Long lastUpdate;
    private String locationConfig;
    private String logoUrl;
    private MarketingConsent marketingConsent;
    private RealmList<AppMessage> messages;
    private RealmList<OfflineNotification> offlineNotifications;
    private RealmList<PaymentOption> paymentOptions;
    private String popup;
    private String privacyUrl;
    private Boolean pushEnabled;
    private Boolean quickViewEnabled;
    private Boolean ratingEnabled;
    private Boolean recentlyViewedEnabled;
    private ResetConfig resetConfig;
    private Integer reviewActiveTime;
    private Integer reviewBadgeLimit;
    private Boolean reviewsEnabled;
    private Boolean searchEnabled;
    private Boolean sizeChartEnabled;
    private String socialLinks;
    private Boolean stockAlertEnabled;
    private String supportEmail;
    private String supportPhone;
    private String termsUrl;
    private Boolean translationEnabled;
    private Boolean trial;
    private Boolean wishlistEnabled;

    public RealmList<Discount> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(RealmList<Discount> discounts) {
        this.discounts = discounts;
    }

    public RealmList<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setAccountConfig(String accountConfig) {
        this.accountConfig = accountConfig;
    }

    public void setAllowedCountries(RealmList<String> allowedCountries) {
        this.allowedCountries = allowedCountries;
    }

    public void setAppEnabled(Boolean appEnabled) {
        this.appEnabled = appEnabled;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBadgeEnabled(Boolean badgeEnabled) {
        this.badgeEnabled = badgeEnabled;
    }

    public void setBuyIntegration(String buyIntegration) {
        this.buyIntegration = buyIntegration;
    }

    public void setCartNoteEnabled(Boolean cartNoteEnabled) {
        this.cartNoteEnabled = cartNoteEnabled;
    }

    /** The web checkout hands the end of checkout to the native basket (a CartEvent). */
    private boolean nativeCart;
    /** The element the web checkout scrolls to on each page (".class" or "#id"). */
    private String checkoutScrollTarget;
    /** Store links in the web views open native screens. */
    private boolean linkHandlingEnabled;

    public boolean isNativeCart() {
        return nativeCart;
    }

    public boolean usesCheckoutEvent() {
        return isNativeCart();
    }

    public String getCheckoutScrollTarget() {
        return checkoutScrollTarget;
    }

    public String getCheckoutScrollSelector() {
        return getCheckoutScrollTarget();
    }

    public boolean isAccountDeletionEnabled() {
        return Boolean.TRUE.equals(accountDeletionEnabled);
    }

    public void setAccountDeletionEnabled(Boolean value) {
        accountDeletionEnabled = value;
    }

    public boolean isLinkHandlingEnabled() {
        return linkHandlingEnabled;
    }

    public boolean isLinkInterceptionEnabled() {
        return isLinkHandlingEnabled();
    }

    /** The title a basket row shows when its product has none: the app's name. */
    public String getDefaultTitle() {
        return appName;
    }

    /** The basket widget settings (the stored cart widget), or null when there are none. */
    public AppConfig getConfigValue() {
        return cartWidget != null ? cartWidget.toAppConfig() : null;
    }

    public void setCartWidget(CartWidget cartWidget) {
        this.cartWidget = cartWidget;
    }

    public void setChatEnabled(Boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public void setCheckoutEnabled(Boolean checkoutEnabled) {
        this.checkoutEnabled = checkoutEnabled;
    }

    public void setColumnCount(Integer columnCount) {
        this.columnCount = columnCount;
    }

    public void setCouponEnabled(Boolean couponEnabled) {
        this.couponEnabled = couponEnabled;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCurrencyEnabled(Boolean currencyEnabled) {
        this.currencyEnabled = currencyEnabled;
    }

    public void setCustomScriptUrl(String customScriptUrl) {
        this.customScriptUrl = customScriptUrl;
    }

    public void setDebugEnabled(Boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public void setForceUpdate(ForceUpdateConfig forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setGiftCardEnabled(Boolean giftCardEnabled) {
        this.giftCardEnabled = giftCardEnabled;
    }

    public void setGuestBrowsing(Boolean guestBrowsing) {
        this.guestBrowsing = guestBrowsing;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public InstalmentConfig getInstalmentConfig() {
        return instalmentConfig;
    }

    public void setInstalmentConfig(InstalmentConfig instalmentConfig) {
        this.instalmentConfig = instalmentConfig;
    }

    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLocationConfig(String locationConfig) {
        this.locationConfig = locationConfig;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMarketingConsent(MarketingConsent marketingConsent) {
        this.marketingConsent = marketingConsent;
    }

    public void setMessages(RealmList<AppMessage> messages) {
        this.messages = messages;
    }

    public void setOfflineNotifications(RealmList<OfflineNotification> offlineNotifications) {
        this.offlineNotifications = offlineNotifications;
    }

    public RealmList<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }

    public void setPaymentOptions(RealmList<PaymentOption> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    /** The start-up pop-up as JSON (id, title, text, imageUrl, actionUrl, enabled), or null. */
    public String getPopup() {
        return popup;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPushEnabled(Boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setQuickViewEnabled(Boolean quickViewEnabled) {
        this.quickViewEnabled = quickViewEnabled;
    }

    public void setRatingEnabled(Boolean ratingEnabled) {
        this.ratingEnabled = ratingEnabled;
    }

    /** Whether product screens offer the feedback chat: the chat integration is on. */
    public boolean isFeedbackEnabled() {
        return FeatureFlags.isSessionEnabled();
    }

    /** Whether product screens show the recently viewed products. */
    public boolean isRecentlyViewedEnabled() {
        return Boolean.TRUE.equals(recentlyViewedEnabled);
    }

    public void setRecentlyViewedEnabled(Boolean recentlyViewedEnabled) {
        this.recentlyViewedEnabled = recentlyViewedEnabled;
    }

    public void setResetConfig(ResetConfig resetConfig) {
        this.resetConfig = resetConfig;
    }

    public void setReviewActiveTime(Integer reviewActiveTime) {
        this.reviewActiveTime = reviewActiveTime;
    }

    public void setReviewBadgeLimit(Integer reviewBadgeLimit) {
        this.reviewBadgeLimit = reviewBadgeLimit;
    }

    public void setReviewsEnabled(Boolean reviewsEnabled) {
        this.reviewsEnabled = reviewsEnabled;
    }

    public void setSearchEnabled(Boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public void setSizeChartEnabled(Boolean sizeChartEnabled) {
        this.sizeChartEnabled = sizeChartEnabled;
    }

    public void setSocialLinks(String socialLinks) {
        this.socialLinks = socialLinks;
    }

    public void setStockAlertEnabled(Boolean stockAlertEnabled) {
        this.stockAlertEnabled = stockAlertEnabled;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public void setTranslationEnabled(Boolean translationEnabled) {
        this.translationEnabled = translationEnabled;
    }

    public void setTrial(Boolean trial) {
        this.trial = trial;
    }

    public void setWishlistEnabled(Boolean wishlistEnabled) {
        this.wishlistEnabled = wishlistEnabled;
    }

    private String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /** The languages the shop offers itself (without a translation service): code, active, default. */
    private RealmList<LanguageOption> languages = new RealmList<>();

    public RealmList<LanguageOption> getLanguages() {
        return languages;
    }

    private boolean loginRequired;

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    /** Whether the barcode scanner button shows in the showcase search bar (the back end's barcodeEnabled). */
    private Boolean barcodeEnabled;

    public Boolean getBarcodeEnabled() {
        return barcodeEnabled;
    }

    public void setBarcodeEnabled(Boolean barcodeEnabled) {
        this.barcodeEnabled = barcodeEnabled;
    }

    /** Whether the drawer groups list the in-app message (chat) entry: chat is on. */
    public boolean isMessageMenuEnabled() {
        return isChatEnabled();
    }

    public boolean isChatEnabled() {
        return Boolean.TRUE.equals(chatEnabled);
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isTranslationEnabled() {
        return Boolean.TRUE.equals(translationEnabled);
    }

    /** The language the content is written in, as the translation service reported it. */
    public String getFromLanguage() {
        return com.belrito.BelritoApplication.instance.preferences.getString("language_from", null);
    }

    /** The customer's language, which content is translated to. */
    public String getToLanguage() {
        return com.belrito.BelritoApplication.instance.preferences.getString("languageCode", languageCode);
    }

    /** The LangShop API key of the store. */
    public String getApiKey() {
        return FeatureFlags.getIntegrationValue("langshop", "apiKey");
    }

    /** The store's id on the back end. */
    private String storeId;

    /** Store links in web pages open the app's own screens: the one flag {@link #isLinkHandlingEnabled()} reads. */
    public boolean isWebToNativeEnabled() {
        return linkHandlingEnabled;
    }

    public void setWebToNativeEnabled(boolean webToNative) {
        this.linkHandlingEnabled = webToNative;
    }

    /** The customer is logged in (the application's one login state); web pages then route store links natively too. */
    public Boolean isLoggedIn() {
        return com.belrito.BelritoApplication.instance.isLoggedIn();
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /** Whether search and lists leave out products that cannot be bought (Storefront "unavailableProducts"). */
    private Boolean hideUnavailable;
    /** The page size of product lists and searches that a search service pages by number. */
    private Integer productsPerPage;

    public Boolean getHideUnavailable() {
        return hideUnavailable;
    }

    public void setHideUnavailable(Boolean hideUnavailable) {
        this.hideUnavailable = hideUnavailable;
    }

    public Integer getProductsPerPage() {
        return productsPerPage;
    }

    public void setProductsPerPage(Integer productsPerPage) {
        this.productsPerPage = productsPerPage;
    }
}
