/*
 * Shared through one static instance; run opens a fixed web address with
 * ShopUtils.openUrlWithScheme, then finishes AppInitializer.appContext, which must be an Activity
 * or the cast throws.
 */
package app.shopify2;

import android.app.Activity;

import analytics.ShopUtils;

/** Opens the store website and closes the current activity. */
public final class ShopOpener implements Runnable {
    public static final ShopOpener instance;

@Override
public final void run() {
    ShopUtils.openUrlWithScheme(AppInitializer.appContext, "https://app.storefront.example");
    ((Activity) AppInitializer.appContext).finish();
}

static {
    ShopOpener opener = new ShopOpener();
    instance = opener;
}
}
