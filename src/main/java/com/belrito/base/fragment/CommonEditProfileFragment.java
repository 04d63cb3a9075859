package com.belrito.base.fragment;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hbb20.CountryCodePicker;

import analytics.SessionManager;
import analytics.ShopUtils;
import app.belrito.query.UiCallback;
import app.listeners.EditProfileResultCallback;
import app.shopify.ApiModels;
import app.shopify2.CustomerQueries;
import app.shopify2.UpdateCustomerHandler;
import com.belrito.BelritoApplication;
import com.belrito.R;
import io.realm.Realm;
import model.Customer;

/**
 * Edit profile (profile row TYPE_PROFILE): first and last name, e-mail and phone with its country
 * code (CountryCodePicker; UiCallback follows its changes). Saving sends customerUpdate, read by
 * UpdateCustomerHandler (which stores the new details) and answered by EditProfileResultCallback.
 */
public class CommonEditProfileFragment extends BaseFragment {

    public static int REQUEST_CODE;

    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText emailInput;
    public EditText phoneInput;
    public TextView countryCodeLabel;
    public CountryCodePicker countryCodePicker;
    public View saveButton;
    public View progressLayout;
    /** The chosen country's calling code with its plus, e.g. "+1". */
    public String countryCode;
    private PhoneNumberFormattingTextWatcher phoneFormatter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_edit_profile, container, false);
        firstNameInput = view.findViewById(R.id.firstNameInput);
        lastNameInput = view.findViewById(R.id.lastNameInput);
        emailInput = view.findViewById(R.id.emailInput);
        phoneInput = view.findViewById(R.id.phoneInput);
        countryCodeLabel = view.findViewById(R.id.countryCodeLabel);
        countryCodePicker = view.findViewById(R.id.countryCodePicker);
        saveButton = view.findViewById(R.id.saveButton);
        progressLayout = view.findViewById(R.id.progressLayout);
        // The customer's details as login or the last update saved them (ShopUtils.saveUserInfo).
        android.content.SharedPreferences prefs = BelritoApplication.instance.preferences;
        firstNameInput.setText(prefs.getString("firstName", ""));
        lastNameInput.setText(prefs.getString("lastName", ""));
        emailInput.setText(prefs.getString("email", ""));
        phoneInput.setText(prefs.getString("phone", ""));
        countryCode = countryCodePicker.getSelectedCountryCodeWithPlus();
        countryCodeLabel.setText(countryCode);
        updatePhoneNumberFormat();
        countryCodePicker.setOnCountryChangeListener(new UiCallback(this, 0));
        saveButton.setOnClickListener(v -> save());
        return view;
    }

    /** Formats the phone field as numbers of the chosen country are written. */
    public void updatePhoneNumberFormat() {
        if (phoneFormatter != null) {
            phoneInput.removeTextChangedListener(phoneFormatter);
        }
        phoneFormatter = new PhoneNumberFormattingTextWatcher(countryCodePicker.getSelectedCountryNameCode());
        phoneInput.addTextChangedListener(phoneFormatter);
    }

    /** The hint of the phone field: the country's name code as a placeholder of its numbers. */
    public String getPhoneHint(String nameCode) {
        return nameCode == null ? "" : nameCode.toUpperCase();
    }

    /** Sends the form to the Storefront (customerUpdate). */
    public void save() {
        String token;
        try (Realm realm = Realm.getDefaultInstance()) {
            Customer profile = SessionManager.getCustomer(realm);
            if (profile == null || profile.getAccessToken() == null) {
                return;
            }
            token = profile.getAccessToken();
        }
        progressLayout.setVisibility(View.VISIBLE);
        String phone = phoneInput.getText().toString().replaceAll("[^0-9]", "");
        String fullPhone = phone.isEmpty() ? null : countryCode + phone;
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(ShopUtils.allContextList(), CustomerQueries.update(token,
                firstNameInput.getText().toString().trim(), lastNameInput.getText().toString().trim(),
                emailInput.getText().toString().trim(), fullPhone));
        BelritoApplication.instance.graphClient().mutateGraph(mutation)
                .enqueue(new UpdateCustomerHandler(mutation, new EditProfileResultCallback(this)::onResult));
    }
}
