package model;

/**
 * ThemeEntity: stored app data, with the fields its callers use. It is the stored theme, so the
 * theme settings (button colours, font family) that the dialogs read are its own.
 */
public class ThemeEntity extends ThemeSettings {

    private String appId;
    /** Whether product lists show the quick sort chips. */
    private boolean quickSortEnabled;
    private String checkoutTag;
    private String menuLayout;
    private String primaryColor;
    private String secondaryColor;
    private String textColor;
    private String backgroundColor;
    /** The product screen's information tabs (description, page, metafield). */
    private io.swagger.client.model.ProductTabsConfigDto productTabsConfig;

    public io.swagger.client.model.ProductTabsConfigDto getProductTabsConfig() {
        return productTabsConfig;
    }

    public void setProductTabsConfig(io.swagger.client.model.ProductTabsConfigDto productTabsConfig) {
        this.productTabsConfig = productTabsConfig;
    }

    public String getCheckoutTag() {
        return checkoutTag;
    }

    public void setCheckoutTag(String checkoutTag) {
        this.checkoutTag = checkoutTag;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** LEFT_MENU (drawer) or TAB_MENU (tab bar). */
    public String getMenuLayout() {
        return menuLayout;
    }

    public void setMenuLayout(String menuLayout) {
        this.menuLayout = menuLayout;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    // --- product detail settings ---

    private String variantSelectorType;
    private String inventoryPolicy;
    private boolean quantityHidden;
    private boolean recommendationsEnabled = true;

    /** "DROPDOWN" (the list selector) or "BLOCK" (value chips per type); the list when unset. */
    public String getVariantSelectorType() {
        return variantSelectorType != null ? variantSelectorType
                : io.swagger.client.model.ThemeConfigDTO.VariantSelectorTypeEnum.DROPDOWN.getValue();
    }

    public void setVariantSelectorType(String variantSelectorType) {
        this.variantSelectorType = variantSelectorType;
    }

    public String getInventoryPolicy() {
        return inventoryPolicy;
    }

    public void setInventoryPolicy(String inventoryPolicy) {
        this.inventoryPolicy = inventoryPolicy;
    }

    /** Whether the product screen fetches the pages of its info tabs (the theme defines tabs). */
    public boolean isPageServicesEnabled() {
        return productTabsConfig != null && productTabsConfig.getTabs() != null && !productTabsConfig.getTabs().isEmpty();
    }

    public boolean isQuantityHidden() {
        return quantityHidden;
    }

    public void setQuantityHidden(boolean quantityHidden) {
        this.quantityHidden = quantityHidden;
    }

    /** Whether the product screen shows the Storefront's recommended products. */
    public boolean isRecommendationsEnabled() {
        return recommendationsEnabled;
    }

    public void setRecommendationsEnabled(boolean recommendationsEnabled) {
        this.recommendationsEnabled = recommendationsEnabled;
    }

    public boolean isQuickSortEnabled() {
        return quickSortEnabled;
    }

    public void setQuickSortEnabled(boolean quickSortEnabled) {
        this.quickSortEnabled = quickSortEnabled;
    }
}
