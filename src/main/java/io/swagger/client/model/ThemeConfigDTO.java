/*
 * Holds the app's theme settings as Gson reads them: names, colors and the font as strings, the
 * menu layout as an enum, and product-tab settings as a nested ProductTabsConfigDto. Setters
 * return this for chaining. themeName is read and written through L and O, and menuLayout has only
 * its getter t. The two nested enums map each constant to the exact string used on the wire.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The app's look (mapped by ProductMapper.toTheme).
 */
public class ThemeConfigDTO {
    @SerializedName("themeName")
    private String themeName = null;

    /**
     * Gson matches the JSON string against each constant's SerializedName; a value that matches
     * neither constant leaves this field null rather than raising an error.
     */
    @SerializedName("menuLayout")
    private MenuLayoutEnum menuLayout = null;

    /**
     * A plain String, so any selector name is kept as sent.
     */
    @SerializedName("variantSelectorType")
    private String variantSelectorType = null;

    /**
     * Stored as raw text; nothing here interprets it.
     */
    @SerializedName("inventoryPolicy")
    private String inventoryPolicy = null;

    @SerializedName("productTabsConfig")
    private ProductTabsConfigDto productTabsConfig = null;

    @SerializedName("checkoutTag")
    private String checkoutTag = null;

    /**
     * The four colors are kept as strings in whatever form the server sends; nothing here parses
     * or validates them.
     */
    @SerializedName("primaryColor")
    private String primaryColor = null;

    @SerializedName("secondaryColor")
    private String secondaryColor = null;

    @SerializedName("textColor")
    private String textColor = null;

    @SerializedName("backgroundColor")
    private String backgroundColor = null;

    /**
     * Font name string; nothing here loads it or checks it.
     */
    @SerializedName("font")
    private String font = null;

    public String L() {
        return themeName;
    }

    public ThemeConfigDTO O(String themeName) {
        this.themeName = themeName;
        return this;
    }

    public MenuLayoutEnum t() {
        return menuLayout;
    }

    public String getVariantSelectorType() {
        return variantSelectorType;
    }

    public ThemeConfigDTO setVariantSelectorType(String variantSelectorType) {
        this.variantSelectorType = variantSelectorType;
        return this;
    }

    public String getInventoryPolicy() {
        return inventoryPolicy;
    }

    public ThemeConfigDTO setInventoryPolicy(String inventoryPolicy) {
        this.inventoryPolicy = inventoryPolicy;
        return this;
    }

    public ProductTabsConfigDto getProductTabsConfig() {
        return productTabsConfig;
    }

    public ThemeConfigDTO setProductTabsConfig(ProductTabsConfigDto productTabsConfig) {
        this.productTabsConfig = productTabsConfig;
        return this;
    }

    public String getCheckoutTag() {
        return checkoutTag;
    }

    public ThemeConfigDTO setCheckoutTag(String checkoutTag) {
        this.checkoutTag = checkoutTag;
        return this;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public ThemeConfigDTO setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
        return this;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public ThemeConfigDTO setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
        return this;
    }

    public String getTextColor() {
        return textColor;
    }

    public ThemeConfigDTO setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public ThemeConfigDTO setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public String getFont() {
        return font;
    }

    public ThemeConfigDTO setFont(String font) {
        this.font = font;
        return this;
    }

    /** The values this field takes on the wire. */
    public enum MenuLayoutEnum {
        @SerializedName("LEFT_MENU")
        LEFT_MENU("LEFT_MENU"),
        @SerializedName("TAB_MENU")
        TAB_MENU("TAB_MENU");

        /**
         * The wire string for this constant, equal to the constant's name for both values.
         */
        private final String value;

        MenuLayoutEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Returns the wire string, so string concatenation or String.valueOf gives exactly
         * LEFT_MENU or TAB_MENU, matching the SerializedName values.
         */
        @Override
        public String toString() {
            return value;
        }
    }

    /** The values this field takes on the wire. */
    public enum VariantSelectorTypeEnum {
        /**
         * Each SerializedName value equals its constant name, so Gson writes BLOCK for BLOCK and
         * reads DROPDOWN back into DROPDOWN.
         */
        @SerializedName("DROPDOWN")
        DROPDOWN("DROPDOWN"),
        @SerializedName("BLOCK")
        BLOCK("BLOCK");

        private final String value;

        VariantSelectorTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * As in MenuLayoutEnum, the wire string also serves as the display string.
         */
        @Override
        public String toString() {
            return value;
        }
    }
}
