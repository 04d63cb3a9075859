package com.belrito.base.fragment.loyalty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.fragment.BaseFragment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.belrito.BelritoApplication;
import com.google.gson.JsonObject;
import analytics.SessionManager;
import io.realm.Realm;
import model.Customer;

import analytics.BoolCallback;
import app.loyalty.web.LoyaltyLionCallback;
import app.loyalty.web.LoyaltyLionWebClient;
import app.loyalty.web.LoyaltyReloadRunnable;
import app.shopify2.AppInitializer;

/**
 * The LoyaltyLion page: the back end gives the customer's LoyaltyLion credentials
 * (AppInitializer.initLoyaltyLion), the page is built from them (LoyaltyLionCallback), and its
 * links go to the app's login, sign-up, product and collection screens (LoyaltyLionWebClient).
 * Back from login or sign-up, the page is built again for the logged-in customer.
 */
public class LoyaltyLionFragment extends BaseFragment {

    public static int stateFlag;
    public static final int REQUEST_CODE = 600;

    public WebView webView;
    public View loadingView;
    /** Links already opened natively; the page loads them itself when it comes back to them. */
    public ArrayList<String> loyaltyUrl = new ArrayList<>();
    /** The web view that a native route leaves (passed on to NavigationHelper). */
    public Object navigationExtra;

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty, container, false);
        webView = view.findViewById(R.id.webView);
        loadingView = view.findViewById(R.id.loadingView);
        navigationExtra = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new LoyaltyLionWebClient(this));
        reloadPage();
        return view;
    }

    public BelritoBaseActivity getBaseActivity() {
        return (BelritoBaseActivity) getActivity();
    }

    /** Asks for the customer's credentials; the page is built when they arrive. */
    public void reloadPage() {
        loadingView.setVisibility(View.VISIBLE);
        // The credentials are kept on the application; the page needs the customer they sign in.
        LoyaltyLionCallback page = new LoyaltyLionCallback(this);
        AppInitializer.initLoyaltyLion((success, payload) -> page.onResult(success,
                success ? new Object[]{customerAuth()} : payload));
    }

    /**
     * The signed-in customer as the LoyaltyLion page takes it (JSON): id, e-mail, and the auth that
     * LoyaltyLion checks, a SHA-1 of id, date, e-mail and the secret the back end gave.
     */
    static String customerAuth() {
        Realm realm = Realm.getDefaultInstance();
        Customer customer = SessionManager.getCustomer(realm);
        String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US) {{
            setTimeZone(TimeZone.getTimeZone("UTC"));
        }}.format(new Date());
        String secret = BelritoApplication.instance.loyaltySecret;
        JsonObject auth = new JsonObject();
        auth.addProperty("date", date);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((customer.getCustomerId() + date + customer.getEmail()
                    + (secret != null ? secret : "")).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            auth.addProperty("token", hex.toString());
        } catch (NoSuchAlgorithmException e) {
            realm.close();
            throw new IllegalStateException(e);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", customer.getCustomerId());
        json.addProperty("email", customer.getEmail());
        json.add("auth", auth);
        realm.close();
        return json.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 600 || requestCode == 500) {
            new ReloadCallback(this).onResult(resultCode == Activity.RESULT_OK);
        }
    }

    /** Back from login or sign-up: a logged-in customer gets the page again (LoyaltyReloadRunnable). */
    public static class ReloadCallback implements BoolCallback {
        public final LoyaltyLionFragment fragment;

        public ReloadCallback(LoyaltyLionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(boolean reload) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new LoyaltyReloadRunnable(this, reload));
            }
        }
    }
}
