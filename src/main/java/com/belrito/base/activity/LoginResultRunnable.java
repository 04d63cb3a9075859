package com.belrito.base.activity;

import io.swagger.client.ApiException;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

/**
 * The mobile login's answer on the login screen's UI thread (posted by MobileLoginCallback): a
 * success carries the response, a failure the error.
 */
public final class LoginResultRunnable implements Runnable {
    public final CommonPreviewLoginActivity.LoginCallback callback;
    public final ShopneyMobileLoginSuccessDto response;
    public final ApiException error;

    public LoginResultRunnable(CommonPreviewLoginActivity.LoginCallback callback, ShopneyMobileLoginSuccessDto response,
                               ApiException error) {
        this.callback = callback;
        this.response = response;
        this.error = error;
    }

    @Override
    public void run() {
        callback.activity.onLoginResult(response, error, callback.email, callback.password);
    }
}
