package app.shopify;

/**
 * Stand-in for the Mobile Buy SDK's QueryGraphCall (com.shopify.mobilebuysdk:buy3 is not served): the
 * type GraphClient.queryGraph hands back, a prepared Storefront read. {@link GraphCall} is its one
 * implementation; start-up sends it through {@link graphcall.RequestQueue2}.
 */
public interface ApiRequest {
}
