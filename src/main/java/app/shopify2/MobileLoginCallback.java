/*
 * ApiCallback for the mobile login request that relays the outcome to the login preview on its
 * activity's UI thread. Both result methods cast the listener to
 * CommonPreviewLoginActivity.LoginCallback, so it must be one. On failure the request, the
 * exception and the email are logged first, then a LoginResultRunnable gets a null response and
 * the exception. On success it gets the response DTO and a null exception. Progress callbacks do
 * nothing.
 */
package app.shopify2;

import app.util.LoginPreviewListener;

import com.belrito.base.activity.CommonPreviewLoginActivity;
import com.belrito.base.activity.LoginResultRunnable;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ShopneyMobileLoginDto;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

import java.util.Map;

public class MobileLoginCallback implements ApiCallback {

    public final ShopneyMobileLoginDto loginRequest;
    public final String email;
    public final LoginPreviewListener listener;

    public MobileLoginCallback(ShopneyMobileLoginDto loginRequest, String email, LoginPreviewListener listener) {
        this.loginRequest = loginRequest;
        this.email = email;
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        // Log the failed mobile login request for troubleshooting
        ErrorLogger.logError(loginRequest, e, "Merchly", "/login/mobile", email);

        // sending callback to login preview
        CommonPreviewLoginActivity.LoginCallback previewCallback = (CommonPreviewLoginActivity.LoginCallback) listener;
        // The callback's own activity runs the result, so the preview is updated on its UI thread.
        previewCallback.activity.runOnUiThread(new LoginResultRunnable(previewCallback, null, e));

    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {
        // The cast is unchecked; a result of another type throws ClassCastException before the
        // preview is told.
        ShopneyMobileLoginSuccessDto response = (ShopneyMobileLoginSuccessDto) result;

        // sending callback to login preview
        CommonPreviewLoginActivity.LoginCallback previewCallback = (CommonPreviewLoginActivity.LoginCallback) listener;
        previewCallback.activity.runOnUiThread(new LoginResultRunnable(previewCallback, response, null));
    }

    /**
     * Upload and download progress are ignored; only the final result reaches the preview.
     */
    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

    }
}
