/*
 * Gson fills this object from the JSON keys named in each @SerializedName, and callers read it
 * back through getters only, since the class has no setters. Every field starts null and stays
 * null when its key is missing, so the boxed Boolean and Integer getters can return null rather
 * than false or 0. Getters a() to X() follow the field order from accountConfig to
 * quickViewEnabled, and four fields have named getters instead. formatValue is a standalone text
 * helper that no other member here calls.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app's settings within the initial data.
 */
public class ApplicationConfigInitialDataDto {
    /**
     * Kept as raw text rather than a nested object; any parsing of its content is up to the
     * caller.
     */
    @SerializedName("accountConfig")
    private String accountConfig = null;

    /**
     * Decoded as a number into a Long, while createdDate below is left as a string.
     */
    @SerializedName("lastUpdate")
    private Long lastUpdate = null;

    @SerializedName("createdDate")
    private String createdDate = null;

    @SerializedName("appName")
    private String appName = null;

    @SerializedName("appId")
    private String appId = null;

    /**
     * List fields are null, not empty, when the key is absent, so callers must check before
     * iterating.
     */
    @SerializedName("discountCodes")
    private List<DiscountCode> discountCodes = null;

    @SerializedName("badgeEnabled")
    private Boolean badgeEnabled = null;

    @SerializedName("appEnabled")
    private Boolean appEnabled = null;

    @SerializedName("supportPhone")
    private String supportPhone = null;

    /**
     * A nested JSON object maps onto the DTO type named here; a missing key leaves it null.
     */
    @SerializedName("cartWidget")
    private CartWidgetDto cartWidget = null;

    @SerializedName("guestBrowsing")
    private Boolean guestBrowsing = null;

    @SerializedName("resetConfig")
    private ResetConfigDto resetConfig = null;

    @SerializedName("pushEnabled")
    private Boolean pushEnabled = null;

    @SerializedName("cartNoteEnabled")
    private Boolean cartNoteEnabled = null;

    @SerializedName("locationConfig")
    private String locationConfig = null;

    @SerializedName("reviewsEnabled")
    private Boolean reviewsEnabled = null;

    @SerializedName("debugEnabled")
    private Boolean debugEnabled = null;

    @SerializedName("checkoutEnabled")
    private Boolean checkoutEnabled = null;

    /**
     * Read through s(); null when the response has no forceUpdate key or carries a JSON null.
     */
    @SerializedName("forceUpdate")
    private ForceUpdate forceUpdate = null;

    @SerializedName("ratingEnabled")
    private Boolean ratingEnabled = null;

    @SerializedName("couponEnabled")
    private Boolean couponEnabled = null;

    @SerializedName("reviewActiveTime")
    private Integer reviewActiveTime = null;

    @SerializedName("instalmentConfig")
    private InstalmentConfigDto instalmentConfig = null;

    @SerializedName("logoUrl")
    private String logoUrl = null;

    @SerializedName("buyIntegration")
    private String buyIntegration = null;

    @SerializedName("giftCardEnabled")
    private Boolean giftCardEnabled = null;

    @SerializedName("supportEmail")
    private String supportEmail = null;

    @SerializedName("marketingPermission")
    private MarketingPermission marketingPermission = null;

    /**
     * The type and position of each message decode into the enums of ApplicationMessage.
     */
    @SerializedName("messages")
    private List<ApplicationMessage> messages = null;

    @SerializedName("wishlistEnabled")
    private Boolean wishlistEnabled = null;

    @SerializedName("offlineNotifications")
    private List<NotificationOfflineDTO> offlineNotifications = null;

    @SerializedName("recentlyViewedEnabled")
    private Boolean recentlyViewedEnabled = null;

    @SerializedName("reviewBadgeLimit")
    private Integer reviewBadgeLimit = null;

    @SerializedName("paymentOptions")
    private List<PaymentOptionDTO> paymentOptions = null;

    @SerializedName("socialLinks")
    private String socialLinks = null;

    @SerializedName("chatEnabled")
    private Boolean chatEnabled = null;

    @SerializedName("customScriptUrl")
    private String customScriptUrl = null;

    /** Store links in the app's web pages open its own screens (Settings2.setWebToNativeEnabled). */
    @SerializedName("webToNativeEnabled")
    private Boolean webToNativeEnabled = null;

    @SerializedName("sizeChartEnabled")
    private Boolean sizeChartEnabled = null;

    @SerializedName("popup")
    private PopupDto popup = null;

    /**
     * Country entries are kept as plain strings, with no check on their form.
     */
    @SerializedName("allowedCountries")
    private List<String> allowedCountries = null;

    @SerializedName("privacyUrl")
    private String privacyUrl = null;

    @SerializedName("searchEnabled")
    private Boolean searchEnabled = null;

    @SerializedName("currencyEnabled")
    private Boolean currencyEnabled = null;

    @SerializedName("hostName")
    private String hostName = null;

    /**
     * Integer fields such as this one decode from JSON numbers; a missing key leaves null, not 0,
     * so unboxing into an int throws NullPointerException.
     */
    @SerializedName("columnCount")
    private Integer columnCount = null;

    /** How many products a page of a search service's results holds. */
    @SerializedName("productsPerPage")
    private Integer productsPerPage = null;

    /** The shop's own languages (code, active, isDefault), which start-up offers when local languages are on. */
    @SerializedName("languages")
    private List<model.LanguageOption> languages = null;

    @SerializedName("translationEnabled")
    private Boolean translationEnabled = null;

    @SerializedName("termsUrl")
    private String termsUrl = null;

    @SerializedName("stockAlertEnabled")
    private Boolean stockAlertEnabled = null;

    @SerializedName("trial")
    private Boolean trial = null;

    @SerializedName("quickViewEnabled")
    private Boolean quickViewEnabled = null;

    /** Whether the showcase search bar offers the barcode scanner. */
    @SerializedName("barcodeEnabled")
    private Boolean barcodeEnabled = null;

    /**
     * a() to G() return the fields from accountConfig to reviewBadgeLimit in declaration order,
     * each the stored reference with no copy or default.
     */
    public String a() {
        return accountConfig;
    }

    public Long b() {
        return lastUpdate;
    }

    public String c() {
        return createdDate;
    }

    public String d() {
        return appName;
    }

    public String e() {
        return appId;
    }

    /**
     * Returns the deserialized list itself, so changes a caller makes to it show in this object.
     */
    public List<DiscountCode> f() {
        return discountCodes;
    }

    /**
     * Boolean getters pass null through; a test like if (g()) throws NullPointerException when the
     * key was missing.
     */
    public Boolean g() {
        return badgeEnabled;
    }

    public Boolean h() {
        return appEnabled;
    }

    public String i() {
        return supportPhone;
    }

    public CartWidgetDto j() {
        return cartWidget;
    }

    public Boolean k() {
        return guestBrowsing;
    }

    public ResetConfigDto l() {
        return resetConfig;
    }

    public Boolean m() {
        return pushEnabled;
    }

    public Boolean n() {
        return cartNoteEnabled;
    }

    public String o() {
        return locationConfig;
    }

    public Boolean p() {
        return reviewsEnabled;
    }

    public Boolean q() {
        return debugEnabled;
    }

    public Boolean r() {
        return checkoutEnabled;
    }

    public ForceUpdate s() {
        return forceUpdate;
    }

    public Boolean t() {
        return ratingEnabled;
    }

    public Boolean u() {
        return couponEnabled;
    }

    public Integer v() {
        return reviewActiveTime;
    }

    public InstalmentConfigDto w() {
        return instalmentConfig;
    }

    public String x() {
        return logoUrl;
    }

    public String y() {
        return buyIntegration;
    }

    public Boolean z() {
        return giftCardEnabled;
    }

    public String A() {
        return supportEmail;
    }

    public MarketingPermission B() {
        return marketingPermission;
    }

    public List<ApplicationMessage> C() {
        return messages;
    }

    public Boolean D() {
        return wishlistEnabled;
    }

    public List<NotificationOfflineDTO> E() {
        return offlineNotifications;
    }

    public Boolean F() {
        return recentlyViewedEnabled;
    }

    public Integer G() {
        return reviewBadgeLimit;
    }

    /**
     * These named getters sit between G() and H() although their fields come later, so the letters
     * alone follow field order.
     */
    public Integer getProductsPerPage() {
        return productsPerPage;
    }

    /**
     * The element type is qualified by the package model rather than this file's package, so it is
     * a different class from the other DTOs here.
     */
    public List<model.LanguageOption> getLanguages() {
        return languages;
    }

    public List<PaymentOptionDTO> H() {
        return paymentOptions;
    }

    public String I() {
        return socialLinks;
    }

    public Boolean J() {
        return chatEnabled;
    }

    public String K() {
        return customScriptUrl;
    }

    /**
     * Named rather than lettered, and placed between K() and L() in line with where its field is
     * declared.
     */
    public Boolean getWebToNativeEnabled() {
        return webToNativeEnabled;
    }

    public Boolean L() {
        return sizeChartEnabled;
    }

    public PopupDto M() {
        return popup;
    }

    public List<String> N() {
        return allowedCountries;
    }

    public String O() {
        return privacyUrl;
    }

    public Boolean P() {
        return searchEnabled;
    }

    public Boolean Q() {
        return currencyEnabled;
    }

    public String R() {
        return hostName;
    }

    /**
     * The count is returned as decoded, with no check for zero or negative values.
     */
    public Integer S() {
        return columnCount;
    }

    public Boolean T() {
        return translationEnabled;
    }

    public String U() {
        return termsUrl;
    }

    public Boolean V() {
        return stockAlertEnabled;
    }

    public Boolean W() {
        return trial;
    }

    public Boolean X() {
        return quickViewEnabled;
    }

    /**
     * Returns null, not false, when the response has no barcodeEnabled key.
     */
    public Boolean getBarcodeEnabled() {
        return barcodeEnabled;
    }

    /** A value as text with nested lines indented, the way toString lays out nested objects. */
    public String formatValue(Object value) {
        // Worked example: formatValue("a\nb") gives a, a newline, four spaces, then b; a null
        // value gives the text null, and a value with no newlines comes back as its toString
        // unchanged.
        return value == null ? "null" : value.toString().replace("\n", "\n    ");
    }
}
