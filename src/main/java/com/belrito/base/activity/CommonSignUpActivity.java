/*
 * Collects a name, email and password and sends a customer-create mutation to the Storefront
 * GraphQL client. Locally the form only checks that email and password are non-empty, showing a
 * warning dialog otherwise. On a valid form it shows the progress layout and enqueues the request.
 * SignUpResultHandler and GraphQueryCallback then handle the answer.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import analytics.DialogHelper;
import analytics.ShopUtils;
import app.callbacks.GraphQueryCallback;
import app.shopify.ApiModels;
import app.shopify2.CustomerQueries;
import app.shopify2.SignUpResultHandler;
import com.belrito.BelritoApplication;
import com.belrito.R;

/**
 * The sign-up screen: a new Storefront customer (customerCreate). SignUpResultHandler reads the
 * answer and GraphQueryCallback hands it to SignUpResultTask, which closes the screen with
 * RESULT_OK on success. Opened for result (600 from login, 500 from the loyalty pages).
 */
public class CommonSignUpActivity extends BelritoBaseActivity {

    public View signUpButton;
    public View progressBar;
    /**
     * Made visible when a request starts; nothing in this class hides it again.
     */
    public View progressLayout;
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText emailInput;
    public EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_sign_up);
        signUpButton = findViewById(R.id.signUpButton);
        progressBar = findViewById(R.id.progressBar);
        progressLayout = findViewById(R.id.progressLayout);
        firstNameInput = findViewById(R.id.firstNameInput);
        lastNameInput = findViewById(R.id.lastNameInput);
        emailInput = findViewById(R.id.emailInput);
        passwordInput = findViewById(R.id.passwordInput);
        signUpButton.setOnClickListener(v -> signUp());
    }

    /** Checks the form and asks the Storefront for a new customer. */
    public void signUp() {
        // The keyboard is hidden first so the warning dialog or the progress layout is not covered
        // by it.
        ShopUtils.hideKeyboard(this);
        String email = emailInput.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed, while the
        // email is trimmed.
        String password = passwordInput.getText().toString();
        // A blank email or password stops here with no request; the first and last name may be
        // empty.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            new DialogHelper(this).showWarningDialog(getString(R.string.application_alert_message_please_fill),
                    getString(R.string.button_title_ok).toUpperCase(), null, false);
            return;
        }
        // Shown before the mutation is built and enqueued, so it stays visible while the request
        // is under way.
        progressLayout.setVisibility(View.VISIBLE);
        String firstName = firstNameInput.getText().toString().trim();
        String lastName = lastNameInput.getText().toString().trim();
        // The mutation is built with ShopUtils.allContextList() and CustomerQueries.create from
        // the four field values, the names passed as trimmed, possibly empty, strings.
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(ShopUtils.allContextList(),
                CustomerQueries.create(email, password, firstName, lastName));
        // enqueue runs the request asynchronously. The same mutation object is handed to
        // SignUpResultHandler together with a GraphQueryCallback bound to this activity.
        BelritoApplication.instance.graphClient().mutateGraph(mutation)
                .enqueue(new SignUpResultHandler(mutation, new GraphQueryCallback(this)));
    }
}
