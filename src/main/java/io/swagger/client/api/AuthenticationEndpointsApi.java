package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.*;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Sign-in of the app to its back end: /authenticate gives the access token of a shop. Each call runs asynchronously and reports through its {@link ApiCallback}.
 */
public class AuthenticationEndpointsApi {
    public final ApiClient apiClient;

    public AuthenticationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** POST /authenticate: the access token (and multi-store flag) of a shop. */
    public void b(AuthenticateDto body, ApiCallback<AuthenticateResponseDto> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/authenticate", null, body), AuthenticateResponseDto.class, callback);
    }

    /** POST /authenticate/preview: the same for the preview app. */
    public void authenticatePreviewAsync(AuthenticateDto body, ApiCallback<AuthenticateResponseDto> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/authenticate/preview", null, body), AuthenticateResponseDto.class, callback);
    }

    /** POST /login/mobile: signs a merchant into the preview app. */
    public void loginMobileAsync(ShopneyMobileLoginDto body, ApiCallback<ShopneyMobileLoginSuccessDto> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/login/mobile", null, body), ShopneyMobileLoginSuccessDto.class, callback);
    }
}
