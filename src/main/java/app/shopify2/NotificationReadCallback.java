/*
 * Receives the result of the notification-read request. A failure is logged through ErrorLogger
 * with the notification id, a fixed service label, the endpoint and path. Success and progress
 * events do nothing.
 */
package app.shopify2;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

import java.util.List;
import java.util.Map;

public class NotificationReadCallback implements ApiCallback<Void> {

    /**
     * Used only to build the failure log entry.
     */
    public final String notificationId;
    public final String path;

    public NotificationReadCallback(AppInitializer ai, String notificationId, String path) {
        this.notificationId = notificationId;
        this.path = path;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        // The log gets notificationId: followed by the id, then the exception, the service label,
        // the endpoint path and path.
        ErrorLogger.log("notificationId:" + notificationId, e,
                "Brightcart", "/api/notification/read/", path);
    }
    @Override
    public void onSuccess(Void result, int statusCode, Map<String, List<String>> responseHeaders) {
    }
    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }
    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
