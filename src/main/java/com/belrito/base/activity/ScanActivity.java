package com.belrito.base.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belrito.BelritoApplication;
import com.belrito.BuildConfig;
import com.belrito.R;

import analytics.DialogHelper;
import analytics.RequestListener;
import app.shopify2.AppInitializer;
import app.shopify2.RetryCallback;

/**
 * The launcher: shows the splash with its progress while start-up runs, then hands over to the
 * first screen. Notifications and links open it too, with the extras {@code abandonCart},
 * {@code welcomePush} and {@code launchUrl}. Start-up (AppInitializer) runs for the shop of the
 * build ({@link BuildConfig#SHOP_DOMAIN}) and reports back here.
 */
public class ScanActivity extends AppCompatActivity implements RequestListener {

    public View progressLayout;
    public SharedPreferences preferences;
    public AppInitializer initializer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        progressLayout = findViewById(R.id.progressLayout);
        preferences = BelritoApplication.instance.preferences;
        Intent intent = getIntent();
        // A push opens the launcher with its data as extras and pushEnabled set.
        boolean fromPush = intent.getBooleanExtra("pushEnabled", false);
        if (fromPush) {
            BelritoApplication.instance.notificationId = intent.getStringExtra("notificationId");
        }
        Object abandonCart = intent.getExtras() != null ? intent.getExtras().get("abandonCart") : null;
        initializer = new AppInitializer(this, BuildConfig.SHOP_DOMAIN,
                intent.getStringExtra("productId"), intent.getStringExtra("categoryId"),
                intent.getStringExtra("shopifyProductId"), intent.getStringExtra("shopifyVariantId"),
                fromPush, "true".equals(String.valueOf(abandonCart)), intent.getStringExtra("launchUrl"), this);
        initializer.syncFavorites();
    }

    public ScanActivity getActivityContext() {
        return this;
    }

    @Override
    public void onStarted() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancelled() {
        progressLayout.setVisibility(View.GONE);
    }

    /** Start-up failed: the error is shown with a button that runs start-up again. */
    @Override
    public void onError(AppInitializer task, Exception e, int code, RetryCallback retry) {
        progressLayout.setVisibility(View.GONE);
        String message = getString(code == 500 ? R.string.no_connection_500_pop_up : R.string.ann_error_has_occured);
        new DialogHelper(this).showWarningDialog(message, getString(R.string.application_alert_button_title_try_again),
                () -> retry.retry("YES"), false);
    }

    @Override
    public void onFinished() {
        progressLayout.setVisibility(View.GONE);
    }

    /** The shop has several stores and none is chosen: start-up waits until one is. */
    @Override
    public void onMultiStore() {
        progressLayout.setVisibility(View.GONE);
    }

    /** The app must be updated; AppInitializer shows the force-update dialog. */
    @Override
    public void onForceUpdate() {
        progressLayout.setVisibility(View.GONE);
    }
}
