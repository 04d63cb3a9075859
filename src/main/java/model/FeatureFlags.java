package model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import analytics.SessionManager;

/**
 * The app's switches: which integrations (analytics, attribution, search, translation, loyalty,
 * size charts, ...) the store has turned on, with their settings, and the customer's chosen language
 * and currency.
 *
 * <p>The store's integrations are kept in the app preferences under {@link #KEY_INTEGRATIONS} as one
 * JSON object, by integration name: {@code {"klaviyo": {"active": true, "publicKey": "..."}, ...}}.
 * An integration is on when its entry has {@code "active": true}; its other keys are its settings.
 * Flags that are not integrations (rounded images, barcode scan, multi-currency, ...) are entries of
 * the same object under {@link #APP}.
 */
public final class FeatureFlags {

    /** Preference key of the integrations JSON. */
    public static final String KEY_INTEGRATIONS = "integrations";
    /** Preference key of the last config error message. */
    public static final String KEY_CONFIG_ERROR = "configError";
    /** Entry of the integrations JSON holding the app's own switches. */
    public static final String APP = "app";

    static final String SEARCHSPRING = "searchspring";
    static final String SEARCHANISE = "searchanise";
    static final String BOOST = "boostcommerce";

    private FeatureFlags() {
    }

    private static SharedPreferences preferences() {
        return BelritoApplication.instance.preferences;
    }

    private static JSONObject integration(String name) {
        String json = preferences().getString(KEY_INTEGRATIONS, null);
        if (TextUtils.isEmpty(json) || name == null) {
            return null;
        }
        try {
            return new JSONObject(json).optJSONObject(name.toLowerCase());
        } catch (JSONException e) {
            return null;
        }
    }

    // --- integrations in general ---

    /** True when the store turned the integration on. */
    /** The spelling of {@link #isIntegrationActive} that the product screen uses. */
    public static boolean isIntegrationEnabled(String name) {
        return isIntegrationActive(name);
    }

    /** {@link #isIntegrationActive} under the name the start-up review step uses. */
    public static boolean isEnabled(String name) {
        return isIntegrationActive(name);
    }

    public static boolean isIntegrationActive(String name) {
        JSONObject entry = integration(name);
        return entry != null && entry.optBoolean("active", false);
    }

    /** A setting of an integration, or null when it is not set. */
    public static String getIntegrationValue(String name, String key) {
        JSONObject entry = integration(name);
        if (entry == null || !entry.has(key) || entry.isNull(key)) {
            return null;
        }
        return entry.opt(key).toString();
    }

    /** A setting of an integration that holds JSON (an object or a list), as JSON text. */
    public static String getIntegrationJson(String name, String key) {
        return getIntegrationValue(name, key);
    }

    private static boolean appFlag(String key) {
        return "true".equals(getIntegrationValue(APP, key));
    }

    /** Keeps the store's integrations from the initial data (set-up, behind the API-age check); none turns them all off. */
    public static void saveIntegrations(com.google.gson.JsonObject integrations) {
        preferences().edit().putString(KEY_INTEGRATIONS, integrations != null ? integrations.toString() : null).apply();
    }

    /** Keeps the message of a failed config load, for the retry dialogs. */
    public static void saveConfigError(String message) {
        preferences().edit().putString(KEY_CONFIG_ERROR, message).apply();
    }

    /** {@link #saveConfigError(String)} under the name start-up's config step uses (ActivityTaskRunnable). */
    public static void store(String message) {
        saveConfigError(message);
    }

    // --- analytics and attribution ---

    /** {@link #isAnalyticsClientEnabled()} under the name start-up's tracking uses. */
    public static boolean isTrackingEnabled() {
        return isAnalyticsClientEnabled();
    }

    public static boolean isAnalyticsClientEnabled() {
        return isIntegrationActive("analytics");
    }

    /** {@link #isAnalyticsClientEnabled()} under the name the review tracking uses. */
    public static boolean isEventTrackingEnabled() {
        return isAnalyticsClientEnabled();
    }

    public static boolean isFirebaseEnabled() {
        return isIntegrationActive("firebase");
    }

    public static boolean isGoogleAnalyticsEnabled() {
        return isIntegrationActive("ga");
    }

    public static boolean isFacebookEnabled() {
        return isIntegrationActive("facebook");
    }

    public static String getFacebookAppId() {
        return getIntegrationValue("facebook", "appId");
    }

    public static boolean isAdjustEnabled() {
        return isIntegrationActive("adjust");
    }

    public static boolean isBranchEnabled() {
        return isIntegrationActive("branch");
    }

    public static boolean isAppsFlyerEnabled() {
        return isIntegrationActive("appsflyer");
    }

    public static boolean isKlaviyoEnabled() {
        return isIntegrationActive("klaviyo");
    }

    // --- translation and languages ---

    public static boolean isWeglotEnabled() {
        return isIntegrationActive("weglot");
    }

    public static String getWeglotApiKey() {
        return getIntegrationValue("weglot", "apiKey");
    }

    public static boolean isLangShopEnabled() {
        return isIntegrationActive("langshop");
    }

    /** Word-by-word translation of the content (Weglot). */
    public static boolean isWordsTranslationEnabled() {
        return isWeglotEnabled();
    }

    /** The store's own language list (rather than the translation service's). */
    public static boolean useLocalLanguages() {
        return appFlag("localLanguages");
    }

    /** More than one language is offered: the store's own list or a translation service. */
    public static boolean isMultiLanguageEnabled() {
        return useLocalLanguages() || isWeglotEnabled() || isLangShopEnabled();
    }

    /** Language codes with a region ("xx-YY") are matched by their language part. */
    public static boolean supportsRegionalLanguages() {
        return appFlag("regionalLanguages");
    }

    public static boolean isLanguageSelectionEnabled() {
        return isMultiLanguageEnabled();
    }

    /** Locale (language with country) selection instead of a plain language. */
    public static boolean isLocaleSelectionEnabled() {
        return appFlag("localeSelection");
    }

    /** The languages offered to the customer, from the app entry's "languages" list. */
    public static List<CurrencyItem> getLanguages() {
        String json = getIntegrationJson(APP, "languages");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<CurrencyItem> list = new Gson().fromJson(json, new TypeToken<ArrayList<CurrencyItem>>() { }.getType());
        return list != null ? list : new ArrayList<>();
    }

    /** The customer's language (the device's when none was chosen). */
    public static String getLanguageCode() {
        String code = preferences().getString("languageCode", "");
        return TextUtils.isEmpty(code) ? java.util.Locale.getDefault().getLanguage() : code;
    }

    /** Orders are shown as they come: no translation of their line items. */
    public static boolean isOrderListEnabled() {
        return !isLineItemListEnabled();
    }

    /** Order line items are translated (product and variant titles) before they show. */
    public static boolean isLineItemListEnabled() {
        return isWeglotEnabled() || isLangShopEnabled();
    }

    // --- currency ---

    public static boolean isMultiCurrencyEnabled() {
        return appFlag("multiCurrency");
    }

    /** The currency the customer chose, or "" for the store's. */
    /** {@link #getSelectedCurrencyCode()} under the name the currency-rate request uses. */
    public static String getSelectedCurrency() {
        return getSelectedCurrencyCode();
    }

    public static String getSelectedCurrencyCode() {
        return preferences().getString("currencyCode", "");
    }

    /** The same choice, read under the name its setter has (the currency chooser compares it). */
    public static String getCurrencyCode() {
        return getSelectedCurrencyCode();
    }

    public static void setCurrencyCode(String code) {
        preferences().edit().putString("currencyCode", code).apply();
    }

    // --- search and filters ---

    public static boolean isSearchSpringEnabled() {
        return isIntegrationActive(SEARCHSPRING);
    }

    public static String getSearchSpringSiteId() {
        return getIntegrationValue(SEARCHSPRING, "siteId");
    }

    /** Searchanise (searchserverapi.com). */
    public static boolean isSearchServerEnabled() {
        return isIntegrationActive(SEARCHANISE);
    }

    public static String getSearchServerApiKey() {
        return getIntegrationValue(SEARCHANISE, "apiKey");
    }

    /** Boost Commerce filters (bc-sf-filter). */
    public static boolean isBcFilterEnabled() {
        return isIntegrationActive(BOOST);
    }

    /** Any outside search service is on (otherwise the Storefront's own search serves). */
    public static boolean isSearchIntegrationEnabled() {
        return isSearchSpringEnabled() || isSearchServerEnabled() || isBcFilterEnabled();
    }

    /** Search results and their filters come from the search service. */
    public static boolean isSearchFilterEnabled() {
        return isSearchIntegrationEnabled();
    }

    /** Filters are applied by the search service. */
    public static boolean usesRemoteFilters() {
        return isSearchIntegrationEnabled();
    }

    /** The filter screen's name for {@link #isShopifyFilterActive()}. */
    public static boolean usesStorefrontFilters() {
        return isShopifyFilterActive();
    }

    /** The Storefront's own product filters. */
    public static boolean isShopifyFilterActive() {
        return !isSearchIntegrationEnabled() && appFlag("storefrontFilters");
    }

    /** SearchSpring: results carry their pagination and filters. */
    public static boolean isPrimarySearchEnabled() {
        return isSearchSpringEnabled();
    }

    /** Boost Commerce: results carry their filters; the next page is read from the result. */
    public static boolean isSecondarySearchEnabled() {
        return !isSearchSpringEnabled() && isBcFilterEnabled();
    }

    /** Searchanise: the screen's own filters are published with the results. */
    public static boolean isFilterEventEnabled() {
        return isSearchServerEnabled();
    }

    /** The filter response is kept for the filter screen (Boost Commerce). */
    public static boolean isFilterResponseStored() {
        return isBcFilterEnabled();
    }

    /** Pages are counted from 0 (Searchanise start index). */
    public static boolean usesZeroBasedPaging() {
        return isSearchServerEnabled();
    }

    /** "Has next page" is read from the response (Boost Commerce). */
    public static boolean usesSimplePaging() {
        return isBcFilterEnabled();
    }

    /** Suggestions from SearchSpring by site id. */
    public static boolean isSiteSuggestEnabled() {
        return isSearchSpringEnabled();
    }

    public static String getSuggestSiteId() {
        return getSearchSpringSiteId();
    }

    /** Suggestions from Boost Commerce, scoped by collection handle. */
    public static boolean isCollectionSuggestEnabled() {
        return isBcFilterEnabled();
    }

    /** Suggestions from Searchanise, scoped by collection id. */
    public static boolean isDirectSuggestEnabled() {
        return isSearchServerEnabled();
    }

    /** The Storefront's predictive search, when no search service is on. */
    public static boolean isPredictiveSearchEnabled() {
        return !isSearchIntegrationEnabled();
    }

    public static boolean showInStockOnly() {
        return "true".equals(getIntegrationValue(SEARCHANISE, "inStockOnly"));
    }

    public static boolean showAvailableProductsOnly() {
        return "true".equals(getIntegrationValue(BOOST, "availableOnly"));
    }

    // --- other integrations ---

    public static boolean isLoyaltyEnabled() {
        return isIntegrationActive("loyaltylion") || isIntegrationActive("smile");
    }

    /** Product reviews: unless the review integration turned them off, customers may review. */
    public static boolean hasReviewsEnabled() {
        return !"false".equals(getIntegrationValue("review", "reviewsEnabled"));
    }

    /** Chat sessions. */
    public static boolean isSessionEnabled() {
        return isIntegrationActive("chat");
    }

    public static boolean isZakekeEnabled() {
        return isIntegrationActive("zakeke");
    }

    /** The size chart integration's provider is {@code provider} (e.g. "kiwi"). */
    public static boolean isSizeChartProvider(String provider) {
        return provider != null && provider.equalsIgnoreCase(getIntegrationValue("sizechart", "provider"));
    }

    /**
     * Whether {@code product} meets the integration's {@code rules} (Gson-read maps of
     * column / relation / condition, as a shop's automated collections have them: column "TAG",
     * "TITLE", "VENDOR", "TYPE" or "COLLECTION"; relation "EQUALS", "NOT_EQUALS", "CONTAINS",
     * "NOT_CONTAINS", "STARTS_WITH" or "ENDS_WITH"). {@code ruleMatch} "all" needs every rule,
     * anything else one; no rules match every product.
     */
    public static boolean matchesRules(Product product, Object variant, java.util.List<?> rules, String ruleMatch) {
        if (product == null) {
            return false;
        }
        if (rules == null || rules.isEmpty()) {
            return true;
        }
        boolean all = "all".equalsIgnoreCase(ruleMatch);
        for (Object entry : rules) {
            boolean matched = entry instanceof java.util.Map && matchesRule(product, (java.util.Map<?, ?>) entry);
            if (all && !matched) {
                return false;
            }
            if (!all && matched) {
                return true;
            }
        }
        return all;
    }

    private static boolean matchesRule(Product product, java.util.Map<?, ?> rule) {
        String column = String.valueOf(rule.get("column")).toUpperCase(java.util.Locale.US);
        String relation = String.valueOf(rule.get("relation")).toUpperCase(java.util.Locale.US);
        String condition = rule.get("condition") == null ? "" : String.valueOf(rule.get("condition")).toLowerCase(java.util.Locale.ROOT);
        java.util.List<String> values = new java.util.ArrayList<>();
        switch (column) {
            case "TAG":
                if (product.getTags() != null) {
                    values.addAll(product.getTags());
                }
                break;
            case "TITLE":
                values.add(product.getTitle());
                break;
            case "VENDOR":
                values.add(product.getVendor());
                break;
            case "TYPE":
                values.add(product.getProductType());
                break;
            case "COLLECTION":
                if (product.getCollections() != null) {
                    for (CollectionTag collection : product.getCollections()) {
                        values.add(collection.getName());
                    }
                }
                break;
            default:
                return false;
        }
        boolean negative = relation.startsWith("NOT_");
        for (String value : values) {
            String text = value == null ? "" : value.toLowerCase(java.util.Locale.ROOT);
            boolean hit;
            switch (negative ? relation.substring(4) : relation) {
                case "CONTAINS": hit = text.contains(condition); break;
                case "STARTS_WITH": hit = text.startsWith(condition); break;
                case "ENDS_WITH": hit = text.endsWith(condition); break;
                default: hit = text.equals(condition); break;
            }
            if (hit) {
                return !negative;
            }
        }
        return negative;
    }

    // --- app switches ---

    public static boolean isRoundedImages() {
        return appFlag("roundedImages");
    }

    public static boolean isBarcodeDisabled() {
        return appFlag("barcodeDisabled");
    }

    // --- cart protection ---

    /** The collection that holds the cart-protection product, hidden from lists. */
    public static String getHiddenCollectionId() {
        return getIntegrationValue("cartprotection", "collectionId");
    }

    /**
     * The cart-protection product's variant (the basket keys variants: its id is the basket key,
     * its price the row's), or null when the integration is off or the product is not stored.
     */
    public static CartItem getCartProtectionProduct() {
        if (!isIntegrationActive("cartprotection")) {
            return null;
        }
        String id = getIntegrationValue("cartprotection", "productId");
        ProductItem product = id == null ? null : SessionManager.findProduct(id);
        return product == null || product.getVariants() == null || product.getVariants().isEmpty() ? null : product.getVariants().get(0);
    }

    /** Puts an item (the cart-protection product's variant, or a variant id) into the basket. */
    public static void enable(Object item) {
        String id = item instanceof CartItem ? ((CartItem) item).getId() : String.valueOf(item);
        BelritoApplication.instance.addToBasket(id, 1);
    }
}
