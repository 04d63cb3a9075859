package com.belrito.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import analytics.DialogHelper;
import analytics.ShopUtils;
import app.belrito.query.UiCallback;
import app.shopify.ApiModels;
import app.shopify2.CustomerRecoverMutation;
import app.shopify2.ResultDispatcher3;
import com.belrito.BelritoApplication;
import com.belrito.R;

/**
 * The forgot-password screen: the Storefront sends a reset mail (customerRecover). The answer runs
 * through ResultDispatcher3 (mode 0) and UiCallback (kind 2) to ForgotPasswordResultRunnable, which
 * shows the thank-you or the warning dialog.
 */
public class CommonForgotPasswordActivity extends BelritoBaseActivity {

    public static int requestCode;

    public EditText emailInput;
    public View sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_forgot_password);
        emailInput = findViewById(R.id.emailInput);
        sendButton = findViewById(R.id.sendButton);
        sendButton.setOnClickListener(v -> recover());
    }

    /** Asks for the reset mail of the e-mail typed in. */
    public void recover() {
        ShopUtils.hideKeyboard(this);
        String email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            new DialogHelper(this).showWarningDialog(getString(R.string.login_alert_message_email_cannot_empty),
                    getString(R.string.button_title_ok).toUpperCase(), null, false);
            return;
        }
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(ShopUtils.allContextList(), new CustomerRecoverMutation(email));
        BelritoApplication.instance.graphClient().mutateGraph(mutation)
                .enqueue(new ResultDispatcher3(mutation, new UiCallback(this, 2), 0));
    }
}
