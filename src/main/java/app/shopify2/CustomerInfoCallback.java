/*
 * ApiCallback for a customer info request that reports to a ResultCallback on the main looper.
 * Success posts onResult(true), and failure posts a DeleteAccountRunnable carrying the request,
 * exception, tag and callback. The second constructor adapts a ResultCallback2 into this same
 * path.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.CustomerInfoRequestDto;

import java.util.Map;

public class CustomerInfoCallback implements ApiCallback {
    public final CustomerInfoRequestDto request;
    public final String tag;
    public final ResultCallback callback;

    public CustomerInfoCallback(CustomerInfoRequestDto request, String tag, ResultCallback callback) {
        this.request = request;
        this.tag = tag;
        this.callback = callback;
    }

    /** The same callback for a listener written as a ResultCallback2 (the profile screen's). */
    public CustomerInfoCallback(CustomerInfoRequestDto request, String tag, ResultCallback2 callback) {
        // callback::onResult is wrapped as a ResultCallback; the explicit cast selects which
        // overloaded constructor this() calls.
        this(request, tag, (ResultCallback) callback::onResult);
    }

    @Override
    public void onFailure(ApiException exception, int statusCode, Map headers) {
        new Handler(Looper.getMainLooper())
                .post(new DeleteAccountRunnable(request, exception, tag, callback, 0));
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map headers) {
        // Nothing from the body is used; reaching onSuccess alone counts as success.
        Void customerInfoResultDto = (Void) result;
        new Handler(Looper.getMainLooper())
                .post(() -> callback.onResult(true));
    }

    @Override
    public void onUploadProgress(long l, long l1, boolean b) {
    }

    @Override
    public void onDownloadProgress(long l, long l1, boolean b) {
    }
}
