/*
 * Receives the result of the notification/delivered call: failures are logged with the API object
 * and the device token under that endpoint, while successes and progress updates are ignored.
 */
package app.shopify2;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.NotificationEndpointsApi;

import java.util.Map;

/**
 * Callback for notification/delivered; only failures are handled, by logging them.
 */
public class NotificationDeliveredCallback implements ApiCallback<Void> {
    public final NotificationEndpointsApi api;
    public final String deviceToken;

    public NotificationDeliveredCallback(NotificationEndpointsApi api, String deviceToken) {
        this.api = api;
        this.deviceToken = deviceToken;
    }

    @Override
    public void onFailure(ApiException exception, int statusCode, Map responseHeaders) {
        // The device token goes into the extra logged value, so a failed delivery report can be
        // matched to a device; the status code and headers are not logged.
        ErrorLogger.log(api, exception, "Shopney", "/api/notification/delivered/", deviceToken);
    }

    @Override
    public void onSuccess(Void result, int statusCode, Map responseHeaders) {
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
