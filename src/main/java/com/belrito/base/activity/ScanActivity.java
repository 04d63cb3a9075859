package com.belrito.base.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.BuildConfig;
import com.belrito.R;

import analytics.RequestListener;
import analytics.ShopUtils;
import app.callbacks.ConnectionErrorRunnable;
import app.shopify2.AppInitializer;
import app.shopify2.RetryCallback;

/**
 * The launcher: shows the splash with its progress while start-up runs, then hands over to the
 * first screen. Notifications and links open it too, with the extras {@code abandonCart},
 * {@code welcomePush} and {@code launchUrl}. Start-up (AppInitializer) runs for the shop of the
 * build ({@link BuildConfig#SHOP_DOMAIN}) with the launch extras, and reports back here; the
 * launcher is the live app's configuration screen (LiveConfigActivity), whose dialogs it shows.
 */
public class ScanActivity extends LiveConfigActivity implements RequestListener {

    public View progressLayout;
    public SharedPreferences preferences;
    public AppInitializer initializer;

    /** The request code of the store list that a multi-store shop shows first. */
    public static final int REQUEST_STORE = 901;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        progressLayout = findViewById(R.id.progressLayout);
        // The live app's configuration screen shows its loading state here, on the splash.
        loadingView = progressLayout;
        preferences = BelritoApplication.instance.preferences;
        Intent intent = getIntent();
        // A push opens the launcher with its data as string extras and pushEnabled set; the
        // abandoned-cart notification sets abandonCart alone.
        boolean fromPush = intent.getBooleanExtra("pushEnabled", false);
        if (fromPush) {
            BelritoApplication.instance.notificationId = intent.getStringExtra("notificationId");
        }
        Object abandonCart = intent.getExtras() != null ? intent.getExtras().get("abandonCart") : null;
        // The shop is a setting: the one the preview login stored ("shop"), else the build's.
        initializer = new AppInitializer(this, preferences.getString("shop", BuildConfig.SHOP_DOMAIN),
                intent.getStringExtra("productId"), intent.getStringExtra("categoryId"),
                intent.getStringExtra("shopifyProductId"), intent.getStringExtra("shopifyVariantId"),
                fromPush, "true".equals(String.valueOf(abandonCart)), intent.getStringExtra("launchUrl"), this);
        initializer.syncFavorites();
    }

    @Override
    public void onStarted() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancelled() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Start-up failed: the configuration screen's error dialogs (ConnectionErrorRunnable) show, code
     * 0 as a generic error, any other as the back end's failure; both retry through {@code retry}.
     */
    @Override
    public void onError(AppInitializer task, Exception e, int code, RetryCallback retry) {
        runOnUiThread(new ConnectionErrorRunnable(this, code, retry));
    }

    @Override
    public void onFinished() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * The shop has several stores and none is chosen: start-up waits for the store list
     * (CommonMultiStoreListActivity) and runs again once one is saved.
     */
    @Override
    public void onMultiStore() {
        // Called on the back end's answer thread.
        runOnUiThread(() -> {
            progressLayout.setVisibility(View.GONE);
            startActivityForResult(new Intent(this, CommonMultiStoreListActivity.class), REQUEST_STORE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STORE && resultCode == RESULT_OK) {
            initializer.syncFavorites();
        }
    }

    /** The app must be updated: AppInitializer shows the force-update dialog, start-up ends. */
    @Override
    public void onForceUpdate() {
        progressLayout.setVisibility(View.GONE);
    }

    public ScanActivity getActivityContext() {
        return this;
    }

    /**
     * Goes on from the launcher once the app's properties ask for no update (the force-update
     * check of ActivityTaskRunnable): the first screen, the menu of the store's theme, takes its place.
     */
    public static void proceed(ScanActivity activity) {
        activity.startActivity(new Intent(activity, ShopUtils.getActivityClass(ShopUtils.getMenuType(), true)));
        activity.finish();
    }

    /**
     * The receiver of the app's properties for the launcher: the force-update check warns on
     * {@link #activity} or lets it {@link #proceed}.
     */
    public static final class ResultHandler {
        public final ScanActivity activity;

        public ResultHandler(ScanActivity activity) {
            this.activity = activity;
        }
    }
}
