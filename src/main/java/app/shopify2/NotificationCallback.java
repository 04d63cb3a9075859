package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.NotificationListPaginatedDto;

import java.util.Map;

/**
 * Posts each successful page to the main thread together with the page index that was requested.
 * A failed page reaches the callback as a failure.
 */
public class NotificationCallback implements ApiCallback {
    public final ResultCallback2 callback;
    public final int page;

    public NotificationCallback(ResultCallback2 callback, int page) {
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onSuccess(final Object result, int statusCode, Map responseHeaders) {
        final NotificationListPaginatedDto rh = (NotificationListPaginatedDto) result;
        new Handler(Looper.getMainLooper()).post(new NotificationPageTask(rh, callback, page));
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        callback.onResult(false);
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

    }
}
