package com.belrito;

/**
 * The build's constants, as an Android build generates them for this app: its id, version and
 * flavor (the theme the build is made for; "preview" for the preview app), and the shop the app
 * is built for, which the launcher hands to start-up.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.belrito";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "theme3";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    /** The shop's domain, sent to the back end's /authenticate at start-up. */
    public static final String SHOP_DOMAIN = "belrito-test.myshopify.com";

    private BuildConfig() {
    }
}
