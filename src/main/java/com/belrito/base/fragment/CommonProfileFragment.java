package com.belrito.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.ActionClickListener4;
import app.listeners.ProfileClickListener;
import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonSignUpActivity;

/**
 * The account tab. A guest sees login and sign-up; a customer sees the greeting and the rows
 * profile, orders, addresses, delete account (ProfileClickListener with the row type) and logout
 * (ActionClickListener4 kind 3, which asks first).
 */
public class CommonProfileFragment extends BaseFragment {

    public View guestLayout;
    public View customerLayout;
    public TextView nameText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_profile, container, false);
        guestLayout = view.findViewById(R.id.guestLayout);
        customerLayout = view.findViewById(R.id.customerLayout);
        nameText = view.findViewById(R.id.nameText);
        // "loyalty" is the login's plain return (ActivityTaskRunnable): it closes back here, logged in.
        view.findViewById(R.id.loginButton).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), CommonLoginActivity.class).putExtra("from", "loyalty")));
        view.findViewById(R.id.signUpButton).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), CommonSignUpActivity.class).putExtra("from", "profile")));
        view.findViewById(R.id.profileRow).setOnClickListener(new ProfileClickListener(this, "TYPE_PROFILE", 0));
        view.findViewById(R.id.ordersRow).setOnClickListener(new ProfileClickListener(this, "TYPE_ORDERS", 0));
        view.findViewById(R.id.addressRow).setOnClickListener(new ProfileClickListener(this, "TYPE_ADDRESS", 0));
        view.findViewById(R.id.deleteAccountRow).setOnClickListener(new ProfileClickListener(this, "TYPE_DELETE_ACCOUNT", 0));
        view.findViewById(R.id.logoutRow).setOnClickListener(new ActionClickListener4(this, 3));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Shows the guest or the customer part, as the app's login state says. */
    public void refresh() {
        boolean loggedIn = BelritoApplication.instance.loggedIn;
        guestLayout.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        customerLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        nameText.setText(BelritoApplication.instance.preferences.getString("firstName", ""));
    }

    /** The screen that shows this tab. */
    public BelritoBaseActivity getHostActivity() {
        return getBaseActivity();
    }
}
