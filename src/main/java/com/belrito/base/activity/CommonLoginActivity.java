package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.callbacks.ActionClickListener;
import app.callbacks.ButtonClickHandler;
import app.callbacks.ErrorDialogRunnable;
import app.callbacks.ForgotPasswordClickListener;
import app.callbacks.LoginResultCallback;
import app.shopify2.ShopifyApi;
import analytics.DialogHelper;
import com.belrito.R;

/**
 * The login screen: e-mail and password against the Storefront customer access token. Opened with
 * the extra {@code from} (where to go after login) and, from a product, {@code productId} and
 * {@code type}; the result runs through LoginResultCallback and ActivityTaskRunnable.
 */
public class CommonLoginActivity extends BelritoBaseActivity {

    /** Request code callers read from this screen (the loyalty pages start it with 600). */
    public static int REQUEST_CODE;
    public static int DEFAULT_VALUE;
    public static int DEFAULT_STATE;

    public View progressLayout;
    public View loginButton;
    public View signUpButton;
    public EditText emailInput;
    public EditText passwordInput;
    public String from;
    public String productId;
    /** Menu the user wanted before being asked to log in (extra {@code menuId}); opened after login. */
    public String pendingAction;
    public boolean useWebCheckout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_login);
        progressLayout = findViewById(R.id.progressLayout);
        loginButton = findViewById(R.id.loginButton);
        signUpButton = findViewById(R.id.signUpButton);
        emailInput = findViewById(R.id.emailInput);
        passwordInput = findViewById(R.id.passwordInput);
        from = getIntent().getStringExtra("from");
        productId = getIntent().getStringExtra("productId");
        pendingAction = getIntent().getStringExtra("menuId");
        loginButton.setOnClickListener(new ButtonClickHandler(this, 1));
        signUpButton.setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.forgotPasswordButton).setOnClickListener(new ForgotPasswordClickListener(this, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        signUpButton.setEnabled(true);
    }

    /** Logs in with what the form holds. */
    public void login() {
        login(null, null);
    }

    /** Logs in with {@code email} and {@code password}; null takes the form's field. */
    public void login(String email, String password) {
        if (email == null) {
            email = emailInput.getText().toString().trim();
        }
        if (password == null) {
            password = passwordInput.getText().toString();
        }
        progressLayout.setVisibility(View.VISIBLE);
        ShopifyApi.addCustomAttributes(email, password, new LoginResultCallback(this)::onResult);
    }

    /** The Storefront refused the login: the form comes back with a warning. */
    public void onLoginFailed() {
        new DialogHelper(this).showWarningDialog(getString(R.string.login_alert_message_failed),
                getString(R.string.button_title_ok).toUpperCase(), new ErrorDialogRunnable(this, 0), false);
    }
}
