package app.shopify2;

/**
 * The Storefront result callback as the checkout-status and customer handlers name it; they report
 * through {@code onComplete}, which is ResultCallback3's {@code onResult}. ResultCallback2 extends it,
 * so ShopifyApi's listeners are accepted as they are.
 */
public interface BoolCallback extends ResultCallback3 {
}
