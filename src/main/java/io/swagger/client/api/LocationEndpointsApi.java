package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.*;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Currency conversion. Each call runs asynchronously and reports through its {@link ApiCallback}.
 */
public class LocationEndpointsApi {
    public final ApiClient apiClient;

    public LocationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** POST /api/location/currency/rate: the amount converted between two currencies. */
    public void a(CurrencyRateDto body, ApiCallback<CurrencyRateResponseDto> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/api/location/currency/rate", null, body), CurrencyRateResponseDto.class, callback);
    }
}
