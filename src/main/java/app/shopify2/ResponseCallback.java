package app.shopify2;

/**
 * The Storefront result callback as the login and e-mail handlers name it (MainThreadResultForwarder,
 * LoginShopifyTask); a BoolCallback under another name. ResultCallback2 extends it.
 */
public interface ResponseCallback extends BoolCallback {
}
