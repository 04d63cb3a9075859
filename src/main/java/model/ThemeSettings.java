/*
 * Holds the stored look of the app for Realm: the colours of the primary and secondary buttons and
 * of their text, the font family, and whether instant cart is on. Each value is read and written
 * through a plain getter and setter with no checks.
 */
package model;

import io.realm.RealmObject;

/** ThemeSettings: stored app data, with the fields its callers use. */
public class ThemeSettings extends RealmObject {

    /**
     * Colours are kept as strings exactly as they were set, and a colour that was never set reads
     * as null.
     */
    private String primaryButtonColor;
    private String primaryButtonTextColor;
    private String secondaryButtonColor;
    private String secondaryButtonTextColor;

    public String getPrimaryButtonColor() {
        return primaryButtonColor;
    }

    public String getPrimaryButtonTextColor() {
        return primaryButtonTextColor;
    }

    public String getSecondaryButtonColor() {
        return secondaryButtonColor;
    }

    public String getSecondaryButtonTextColor() {
        return secondaryButtonTextColor;
    }

    public void setPrimaryButtonColor(String primaryButtonColor) {
        this.primaryButtonColor = primaryButtonColor;
    }

    public void setPrimaryButtonTextColor(String primaryButtonTextColor) {
        this.primaryButtonTextColor = primaryButtonTextColor;
    }

    public void setSecondaryButtonColor(String secondaryButtonColor) {
        this.secondaryButtonColor = secondaryButtonColor;
    }

    public void setSecondaryButtonTextColor(String secondaryButtonTextColor) {
        this.secondaryButtonTextColor = secondaryButtonTextColor;
    }

    private String fontFamily;

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    /**
     * This is a primitive boolean, so a setting that was never stored reads as false rather than
     * null.
     */
    private boolean instantCartEnabled;

    public boolean isInstantCartEnabled() {
        return instantCartEnabled;
    }

    public void setInstantCartEnabled(boolean instantCartEnabled) {
        this.instantCartEnabled = instantCartEnabled;
    }
}
