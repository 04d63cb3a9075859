package app.shopify;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the Mobile Buy SDK's GraphClient (com.shopify.mobilebuysdk:buy3 is not served): sends
 * the query text the app builds with {@link ApiModels} to a shop's Storefront API and hands back a
 * {@link GraphCall}. The endpoint is {@code https://<shopDomain>/api/2024-04/graphql} unless the
 * system property {@value #URL_PROPERTY} gives another one (a run points it at a local stand-in).
 */
public final class GraphClient {
    public static final String URL_PROPERTY = "storefront.url";
    public static final String API_VERSION = "2024-04";

    final OkHttpClient httpClient = new OkHttpClient();
    final String endpoint;
    final String accessToken;

    public GraphClient(String shopDomain, String accessToken) {
        String url = System.getProperty(URL_PROPERTY);
        this.endpoint = url != null && !url.isEmpty() ? url : "https://" + shopDomain + "/api/" + API_VERSION + "/graphql";
        this.accessToken = accessToken;
    }

    /** A call that reads the shop (QueryRoot). */
    public GraphCall queryGraph(ApiModels.QueryBuilder query) {
        return new GraphCall(this, query.builder.toString(), ApiModels.ProductCollection.class);
    }

    /** The same call as {@link #queryGraph}, under the checkout page's name. */
    public GraphCall createRequest(ApiModels.QueryBuilder query) {
        return queryGraph(query);
    }

    /** The basket list's name for {@link #queryGraph}. */
    public GraphCall request(ApiModels.QueryBuilder query) {
        return queryGraph(query);
    }

    /** A call that changes the shop (Mutation). */
    public GraphCall mutateGraph(ApiModels.GraphQlMutation mutation) {
        return new GraphCall(this, mutation.builder.toString(), ApiModels.MutationData.class);
    }

    /** The address-save tasks' name for {@link #mutateGraph}. */
    public GraphCall execute(ApiModels.GraphQlMutation mutation) {
        return mutateGraph(mutation);
    }
}
