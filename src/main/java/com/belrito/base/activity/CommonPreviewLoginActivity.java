package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belrito.BelritoApplication;
import com.belrito.R;

import analytics.DialogHelper;
import app.callbacks.ActivityClickListener;
import app.callbacks.ToolbarClickListener;
import app.callbacks.ViewActionClickListener;
import app.shopify2.MobileLoginCallback;
import app.util.LoginPreviewListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import org.json.JSONException;
import org.json.JSONObject;
import io.swagger.client.ApiException;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.model.ShopneyMobileLoginDto;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

/**
 * The preview app's login screen: the merchant signs in to preview a store, by mobile login or by
 * scanning the login QR code (ActivityClickListener kind 2 starts the scan from here, in
 * CaptureActivityPortrait).
 */
public class CommonPreviewLoginActivity extends BelritoBaseActivity {

    public EditText emailInput;
    public EditText passwordInput;
    public View progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_login);
        emailInput = findViewById(R.id.emailInput);
        passwordInput = findViewById(R.id.passwordInput);
        progressLayout = findViewById(R.id.progressLayout);
        findViewById(R.id.loginButton).setOnClickListener(new ViewActionClickListener(this, 1));
        findViewById(R.id.scanButton).setOnClickListener(new ActivityClickListener(this, 2));
        findViewById(R.id.backButton).setOnClickListener(new ToolbarClickListener(this, 2));
    }

    /**
     * The scanner's answer (ActivityClickListener kind 2 started it): the login QR code of the
     * merchant panel carries the login as JSON, {"email": ..., "password": ...}. It fills the form
     * and logs in as the login button does; a code without a login is left unread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scan == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (scan.getContents() == null) {
            return;
        }
        try {
            JSONObject login = new JSONObject(scan.getContents());
            emailInput.setText(login.getString("email"));
            passwordInput.setText(login.getString("password"));
        } catch (JSONException e) {
            new DialogHelper(this).showWarningDialog(getString(R.string.login_alert_message_failed),
                    getString(R.string.button_title_ok).toUpperCase(), null, false);
            return;
        }
        submitLogin();
    }

    /** Sends the form's e-mail and password to the back end's mobile login (/login/mobile). */
    public void submitLogin() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        ShopneyMobileLoginDto body = new ShopneyMobileLoginDto().setEmail(email).setPassword(password);
        progressLayout.setVisibility(View.VISIBLE);
        try {
            new AuthenticationEndpointsApi(BelritoApplication.instance.apiClient)
                    .loginMobileAsync(body, new MobileLoginCallback(body, email, new LoginCallback(email, password)));
        } catch (ApiException e) {
            onLoginResult(null, e, email, password);
        }
    }

    /**
     * The answer of the mobile login, on the UI thread. A refused login brings the form back with a
     * warning. A success keeps the credentials in the encrypted preferences (start-up removes them
     * when the app id changes), stores the store and token it answered with as the preview, and starts the app
     * again from the launcher so start-up loads that store.
     */
    public void onLoginResult(ShopneyMobileLoginSuccessDto response, ApiException error, String email, String password) {
        progressLayout.setVisibility(View.GONE);
        if (response == null) {
            new DialogHelper(this).showWarningDialog(getString(R.string.login_alert_message_failed),
                    getString(R.string.button_title_ok).toUpperCase(), null, false);
            return;
        }
        try {
            BelritoApplication.instance.securedPreferences().edit().putString("email", email).putString("password", password).apply();
        } catch (Exception e) {
        }
        BelritoApplication.instance.prefs.edit().putString("shop", response.getShop())
                .putString("authToken", response.getToken())
                // the launcher authenticates this store as the preview to load (ScanActivity)
                .putBoolean("hasPreview", true).putString("previewAccessToken", response.getToken()).apply();
        Intent intent = new Intent(this, ScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The login screen's side of the mobile login (MobileLoginCallback hands the answer to it): the
     * screen and the credentials the answer is for.
     */
    public final class LoginCallback implements LoginPreviewListener {
        public final CommonPreviewLoginActivity activity = CommonPreviewLoginActivity.this;
        public final String email;
        public final String password;

        public LoginCallback(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }
}
