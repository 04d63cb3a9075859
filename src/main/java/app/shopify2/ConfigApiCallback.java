/*
 * Swagger ApiCallback for the initial data config request that moves both outcomes onto the main
 * looper. A failure is posted as an InitialDataErrorRunnable carrying the exception, tag and
 * status code. A success is posted as a DeferredUiTask carrying the decoded InitialDataConfigDto.
 * Upload and download progress are ignored.
 */
package app.shopify2;

import android.os.Handler;
import android.os.Looper;

import app.listeners.DeferredUiTask;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.InitialDataConfigDto;

import java.util.Map;

public class ConfigApiCallback implements ApiCallback {
    public final AppInitializer owner;
    public final String tag;

    public ConfigApiCallback(AppInitializer owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onFailure(ApiException exception, int statusCode, Map headers) {
        new Handler(Looper.getMainLooper()).post(new InitialDataErrorRunnable(this, exception, tag, statusCode));
    }

    @Override
    public void onSuccess(Object result, int i, Map map) {
        // The cast relies on the request having been made with InitialDataConfigDto as its return
        // type.
        InitialDataConfigDto initialDataConfigDto = (InitialDataConfigDto) result;
        new Handler(Looper.getMainLooper())
                .post(new DeferredUiTask(this, initialDataConfigDto, 1));
    }

    @Override
    public void onUploadProgress(long l, long l1, boolean b) {
    }

    @Override
    public void onDownloadProgress(long l, long l1, boolean b) {
    }
}
