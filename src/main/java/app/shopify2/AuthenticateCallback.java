/*
 * Receives the asynchronous result of the authenticate API call. On success it keeps the returned
 * token on the application instance and saves it to preferences under TimingCodec.TOKEN_KEY. On
 * failure it only logs the request, exception and tag through ErrorLogger, and the progress
 * callbacks do nothing.
 */
package app.shopify2;

import com.belrito.BelritoApplication;
import com.belrito.base.service.FirebaseMessageService;

import app.support.TimingCodec;
import analytics.ShopUtils;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;

import java.util.Map;

public class AuthenticateCallback implements ApiCallback {
    public final AuthenticateDto authRequest;
    public final String tag;

    public AuthenticateCallback(FirebaseMessageService firebaseMessageService, AuthenticateDto authRequest, String tag) {
        this.authRequest = authRequest;
        this.tag = tag;
    }

    @Override
    public void onFailure(ApiException e, int status, Map responseHeaders) {
        ErrorLogger.logError(authRequest, e, "Brightstore", "/authenticate", tag);
    }

    @Override
    public void onUploadProgress(long current, long total, boolean done) {

    }

    @Override
    public void onDownloadProgress(long current, long total, boolean done) {

    }

    @Override
    public void onSuccess(Object result, int status, Map responseHeaders) {
        // The cast assumes the client delivers an AuthenticateResponseDto; any other result type
        // throws ClassCastException here, before the token is stored.
        AuthenticateResponseDto authenticateResponseDto = (AuthenticateResponseDto) result;
        BelritoApplication.instance.accessToken = authenticateResponseDto.getToken();
        ShopUtils.savePreference(authenticateResponseDto.getToken(), TimingCodec.TOKEN_KEY);
    }
}
