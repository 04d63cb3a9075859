package model;

/**
 * ThemeEntity: stored app data, with the fields its callers use. It is the stored theme, so the
 * theme settings (button colours, font family) that the dialogs read are its own.
 */
public class ThemeEntity extends ThemeSettings {

    private String appId;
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

}
