package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.*;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The app's configuration: initial data, the stores of a multi-store shop, account deletion and product rich text. Each call runs asynchronously and reports through its {@link ApiCallback}.
 */
public class ApplicationConfigEndpointsApi {
    public final ApiClient apiClient;

    public ApplicationConfigEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** GET /api/config/initial-data?lang=: the whole start-up configuration. */
    public void d(String lang, ApiCallback<InitialDataConfigDto> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("GET", "/api/config/initial-data", ApiClient.query("lang", lang), null), InitialDataConfigDto.class, callback);
    }

    /** GET /api/config/stores: the stores of a multi-store shop. */
    public void c(ApiCallback<List> callback) throws ApiException {
        Type type = new TypeToken<List<MultiStoreDto>>() { }.getType();
        apiClient.executeAsync(apiClient.buildCall("GET", "/api/config/stores", null, null), type, (ApiCallback) callback);
    }

    /** POST /api/config/deleteAccount: deletes the customer with this e-mail or phone. */
    public void b(CustomerInfoRequestDto body, ApiCallback<Void> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/api/config/deleteAccount", null, body), null, callback);
    }

    /** POST /api/config/convert/shopify-pdp-richtext: a product's rich-text description as HTML. */
    public void convertPdpRichTextAsync(String handle, String lang, ApiCallback<PdpRichTextResponseDto> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/api/config/convert/shopify-pdp-richtext",
                ApiClient.query("handle", handle, "lang", lang), null), PdpRichTextResponseDto.class, callback);
    }
}
