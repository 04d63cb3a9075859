package app.shopify2;

/**
 * The Storefront result callback, {@code onResult(success, payload...)}, as ShopifyApi and the
 * forwarding callbacks name it. It is ResultCallback2 under another name, so a value passes freely
 * between the two. (The language/translation handler that once held this name is LanguageResultHandler,
 * the name AppInitializer gives it.)
 */
public interface ResultCallback extends ResultCallback2 {
}
