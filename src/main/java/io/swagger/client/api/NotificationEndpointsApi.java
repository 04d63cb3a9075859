package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.*;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The push notifications sent to this device: the inbox and its read/delivered marks. Each call runs asynchronously and reports through its {@link ApiCallback}.
 */
public class NotificationEndpointsApi {
    public final ApiClient apiClient;

    public NotificationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** POST /api/notification/read/{id}. */
    public void d(String notificationId, ApiCallback<Void> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/api/notification/read/" + ApiClient.escape(notificationId), null, null), null, callback);
    }

    /** POST /api/notification/delivered/{id}. */
    public void deliveredAsync(String notificationId, ApiCallback<Void> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/api/notification/delivered/" + ApiClient.escape(notificationId), null, null), null, callback);
    }

    /** GET /api/notification/list: one page (from 0) of the inbox, newest first. */
    public void getNotificationsAsync(Integer page, Integer size, ApiCallback<NotificationListPaginatedDto> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("GET", "/api/notification/list", ApiClient.query("page", page, "size", size), null),
                NotificationListPaginatedDto.class, callback);
    }
}
