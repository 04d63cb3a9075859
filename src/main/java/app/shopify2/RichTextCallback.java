/*
 * ApiCallback for a product rich-text request that hands both outcomes to the main thread.
 * Failures go to a RichTextErrorTask with the handle, exception, locale and callback. Successes go
 * to a PermissionRunnable with the callback, the response and the constant 2.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.task.PermissionRunnable;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.PdpRichTextResponseDto;

import java.util.Map;

public class RichTextCallback implements ApiCallback {
    public final String handle;
    public final String locale;
    public final ResultCallback2 callback;

    public RichTextCallback(String handle, String locale, ResultCallback2 callback){
        this.handle = handle;
        this.locale = locale;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        // Posting through a main-Looper Handler makes each task run on the main thread, whatever
        // thread calls back.
        new Handler(Looper.getMainLooper()).post(new RichTextErrorTask(handle, e, locale, callback));
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {
        // The result must be a PdpRichTextResponseDto, or the cast throws before anything is
        // posted.
        PdpRichTextResponseDto rh = (PdpRichTextResponseDto) result;
        new Handler(Looper.getMainLooper()).post(new PermissionRunnable(callback, rh, 2));
    }

    /**
     * Upload and download progress are ignored.
     */
    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

    }
}
