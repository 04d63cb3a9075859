/*
 * Handles the result of an authenticate API call made from the message screen. On failure it logs
 * the request DTO and token with the error, then posts MessageLoadErrorRunnable with the HTTP
 * status to the UI thread. On success it stores the returned token in the application instance and
 * posts an ActivityActionRunnable with code 1 to the UI thread.
 */
package app.chat.handlers;

import app.callbacks.ActivityActionRunnable;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.chat.MessageScreenActivity;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;

import java.util.Map;

import app.shopify2.ErrorLogger;

public class AuthenticateCallback implements ApiCallback {
    public final MessageScreenActivity activity;
    public final AuthenticateDto dto;
    public final String token;

    public AuthenticateCallback(MessageScreenActivity activity, AuthenticateDto dto, String token) {
        this.activity = activity;
        this.dto = dto;
        this.token = token;
    }

    @Override
    public void onFailure(ApiException exception, int responseCode, Map headers) {
        ErrorLogger.logApiError(dto, exception, "Storefront", "/authenticate", token);
        activity.runOnUiThread(new MessageLoadErrorRunnable(activity, responseCode));
    }

    @Override
    public void onSuccess(Object object, int responseCode, Map headers) {
        // The cast expects the client to have deserialized the body as AuthenticateResponseDto;
        // any other type throws ClassCastException here.
        AuthenticateResponseDto response = (AuthenticateResponseDto) object;
        // The token is stored before the follow-up runnable is posted, so that runnable can
        // already read the new access token.
        BelritoApplication.instance.accessToken = response.getToken();
        activity.runOnUiThread(new ActivityActionRunnable(this, 1));
    }

    /**
     * Transfer progress is not used, so both progress callbacks are empty.
     */
    @Override public void onUploadProgress(long completedBytes, long totalBytes, boolean finished) {}
    @Override public void onDownloadProgress(long transferredBytes, long totalBytes, boolean success) {}
}
