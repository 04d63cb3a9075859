package com.belrito.base.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.BuildConfig;
import com.belrito.R;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import analytics.ProductMapper;
import analytics.RequestListener;
import analytics.ShopUtils;
import app.callbacks.ConnectionErrorRunnable;
import app.callbacks.ConnectionRetryRunnable;
import app.callbacks.PreviewAuthRunnable;
import app.shopify2.AppInitializer;
import app.shopify2.RetryCallback;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;

/**
 * The launcher: shows the splash with its progress while start-up runs, then hands over to the
 * first screen. Notifications and links open it too, with the extras {@code abandonCart},
 * {@code welcomePush} and {@code launchUrl}. Start-up (AppInitializer) runs for the shop of the
 * build ({@link BuildConfig#SHOP_DOMAIN}) with the launch extras, and reports back here; the
 * launcher is the configuration screen (LiveConfigActivity, PreviewConfigActivity), whose dialogs it
 * shows. In the preview app it first authenticates the preview the merchant signed in to
 * ({@link #authenticatePreview}), shown in {@link #previewLayout}.
 */
public class ScanActivity extends PreviewConfigActivity implements RequestListener {

    public View progressLayout;
    public SharedPreferences preferences;
    public AppInitializer initializer;
    /** The banner of the preview being loaded, with its close button. */
    public View previewLayout;
    public View closePreviewButton;
    /** The token the mobile login answered with for the preview, kept with it. */
    public String previewAccessToken;

    /** The request code of the store list that a multi-store shop shows first. */
    public static final int REQUEST_STORE = 901;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        progressLayout = findViewById(R.id.progressLayout);
        previewLayout = findViewById(R.id.previewLayout);
        closePreviewButton = findViewById(R.id.closePreviewButton);
        // The live app's configuration screen shows its loading state here, on the splash.
        loadingView = progressLayout;
        preferences = BelritoApplication.instance.preferences;
        Intent intent = getIntent();
        // A push opens the launcher with its data as string extras and pushEnabled set; the
        // abandoned-cart notification sets abandonCart alone.
        boolean fromPush = intent.getBooleanExtra("pushEnabled", false);
        if (fromPush) {
            BelritoApplication.instance.notificationId = intent.getStringExtra("notificationId");
            // The push's ids go out with its opened event (EventTracker), as NotificationHelper reports them.
            BelritoApplication.instance.pushId = intent.getStringExtra("notificationId");
            BelritoApplication.instance.pushGroupId = intent.getStringExtra("groupId");
        }
        Object abandonCart = intent.getExtras() != null ? intent.getExtras().get("abandonCart") : null;
        // The shop is a setting: the one the preview login stored ("shop"), else the build's.
        initializer = new AppInitializer(this, preferences.getString("shop", BuildConfig.SHOP_DOMAIN),
                intent.getStringExtra("productId"), intent.getStringExtra("categoryId"),
                intent.getStringExtra("shopifyProductId"), intent.getStringExtra("shopifyVariantId"),
                fromPush, "true".equals(String.valueOf(abandonCart)), intent.getStringExtra("launchUrl"), this);
        if (ShopUtils.isPreviewApp()) {
            authenticatePreview();
        } else {
            initializer.syncFavorites();
        }
    }

    /**
     * The preview app's start: the preview the mobile login kept (hasPreview, the shop, its token)
     * is authenticated at the back end's /authenticate/preview before start-up loads it
     * ({@link #loadPreview}); the answer comes back through {@link PreviewCallback}. With no preview
     * kept there is none to load.
     */
    public void authenticatePreview() {
        previewAccessToken = preferences.getString("previewAccessToken", null);
        if (!preferences.getBoolean("hasPreview", false)) {
            loadPreview(null);
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.VISIBLE);
        closePreviewButton.setVisibility(View.VISIBLE);
        AuthenticateDto body = ProductMapper.toAuthenticateDto(preferences.getString("shop", BuildConfig.SHOP_DOMAIN),
                AuthenticateDto.EnvironmentEnum.PREVIEW, ShopUtils.getPlatform());
        String requestId = UUID.randomUUID().toString();
        AuthenticationEndpointsApi api = new AuthenticationEndpointsApi(BelritoApplication.instance.apiClient);
        api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
        PreviewCallback callback = new PreviewCallback(this, body, requestId);
        try {
            api.authenticatePreviewAsync(body, callback);
        } catch (ApiException e) {
            callback.onFailure(e, 0, null);
        }
    }

    /**
     * Loads the preview that /authenticate/preview accepted: start-up runs for its store. Null means
     * no preview is loaded: the merchant signs in again on the preview login screen.
     */
    public void loadPreview(Object preview) {
        if (preview == null) {
            startActivity(new Intent(this, CommonPreviewLoginActivity.class));
            finish();
            return;
        }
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
        if (ShopUtils.isPreviewApp()) {
            runOnUiThread(new ConnectionRetryRunnable(this, code, retry));
        } else {
            runOnUiThread(new ConnectionErrorRunnable(this, code, retry));
        }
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

    /**
     * The answer of the preview authenticate ({@link #authenticatePreview}), handed to
     * {@link #activity} on the UI thread: accepted, the preview loads; refused, PreviewAuthRunnable
     * logs the failure and drops the preview.
     */
    public static final class PreviewCallback implements ApiCallback<AuthenticateResponseDto> {
        public final ScanActivity activity;
        public final AuthenticateDto body;
        public final String requestId;

        public PreviewCallback(ScanActivity activity, AuthenticateDto body, String requestId) {
            this.activity = activity;
            this.body = body;
            this.requestId = requestId;
        }

        @Override
        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
            activity.runOnUiThread(new PreviewAuthRunnable(this, body, e, requestId));
        }

        @Override
        public void onSuccess(AuthenticateResponseDto result, int statusCode, Map<String, List<String>> responseHeaders) {
            activity.runOnUiThread(() -> {
                activity.progressLayout.setVisibility(View.GONE);
                activity.loadPreview(result);
            });
        }

        @Override
        public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
        }

        @Override
        public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
        }
    }
}
