/*
 * Collects the start-up configuration in one object: application settings, categories, profile,
 * menu tree, social links, shop and theme settings, plus a raw integrations object. Gson fills
 * each field from the key of the same name. The letter getters a() to g() and getIntegrations()
 * return the fields as read, with no defaults. Any section absent from the response therefore
 * comes back null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Everything the app needs at start-up (GET /api/config/initial-data).
 */
public class InitialDataConfigDto {
    @SerializedName("application")
    private ApplicationConfigInitialDataDto application = null;

    /**
     * Category and menu lists are null, not empty, when their keys are missing.
     */
    @SerializedName("categories")
    private List<CategoryDto> categories = null;

    @SerializedName("profile")
    private ProfileDto profile = null;

    @SerializedName("menus")
    private List<MenuDtoV2> menus = null;

    @SerializedName("socialMedia")
    private SocialMediaDto socialMedia = null;

    @SerializedName("shop")
    private ShopConfigDTO shop = null;

    @SerializedName("theme")
    private ThemeConfigDTO theme = null;

    /** The store's integrations by name, as {@link model.FeatureFlags} keeps them. */
    @SerializedName("integrations")
    private com.google.gson.JsonObject integrations = null;

    /**
     * This returns the untyped JsonObject, so callers look up each integration by key themselves
     * and must handle a null object.
     */
    public com.google.gson.JsonObject getIntegrations() {
        return integrations;
    }

    public ApplicationConfigInitialDataDto a() {
        return application;
    }

    public List<CategoryDto> b() {
        return categories;
    }

    public ProfileDto c() {
        return profile;
    }

    public List<MenuDtoV2> d() {
        return menus;
    }

    public SocialMediaDto e() {
        return socialMedia;
    }

    public ShopConfigDTO f() {
        return shop;
    }

    public ThemeConfigDTO g() {
        return theme;
    }
}
