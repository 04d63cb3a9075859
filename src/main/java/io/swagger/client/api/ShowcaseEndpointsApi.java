/*
 * a() builds a GET through the shared ApiClient for one language and returns at once; the decoded
 * list, or the failure, arrives later on the callback.
 */
package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.*;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The home-screen showcases. Each call runs asynchronously and reports through its {@link ApiCallback}.
 */
public class ShowcaseEndpointsApi {
    public final ApiClient apiClient;

    public ShowcaseEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** GET /api/showcasesV3?lang=. */
    public void a(String lang, ApiCallback<List> callback) throws ApiException {
        // The TypeToken keeps the element type past erasure, so the JSON array decodes into
        // ShowcaseItemDto items.
        Type type = new TypeToken<List<ShowcaseItemDto>>() { }.getType();
        apiClient.executeAsync(apiClient.buildCall("GET", "/api/showcasesV3", ApiClient.query("lang", lang), null), type, (ApiCallback) callback);
    }
}
