package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.*;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Loyalty programmes: credentials of a customer for LoyaltyLion and Smile.io. Each call runs asynchronously and reports through its {@link ApiCallback}.
 */
public class LoyaltyIntegrationEndpointsApi {
    public final ApiClient apiClient;

    public LoyaltyIntegrationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** POST /api/integration/loyalty/smile/init. */
    public void a(SmileInitDTO body, ApiCallback<SmileCredentialDTO> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/api/integration/loyalty/smile/init", null, body), SmileCredentialDTO.class, callback);
    }

    /** POST /api/integration/loyalty/loyaltylion/init. */
    public void b(LoyaltyLionInitRequestDTO body, ApiCallback<LoyaltyLionCredentialDTO> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/api/integration/loyalty/loyaltylion/init", null, body), LoyaltyLionCredentialDTO.class, callback);
    }
}
