/*
 * Starts ScanActivity under Robolectric as the preview flavour, with a BackendStub serving the
 * default data and the shared API client pointed at it. Each test uses launch to write the shop,
 * the preview flag and a token into the application preferences, as a finished mobile login would
 * leave them, and then builds the activity. Start-up then either ends at a dialog or finishes the
 * launcher. The flavour and base-path system properties, the preference keys and the stored
 * ShopEntity rows are shared by the whole process, so the setup and teardown steps must stay
 * paired.
 */
package com.belrito.base.activity;

import static testsupport.ViewTexts.texts;
import static testsupport.ViewTexts.click;
import static testsupport.ViewTexts.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import analytics.ProductMapper;
import analytics.SessionManager;
import analytics.ShopUtils;
import app.shopify2.RetryCallback;
import backend.BackendStub;
import io.realm.Realm;
import io.swagger.client.ApiClient;
import io.swagger.client.model.InitialDataConfigDto;
import model.ShopEntity;
import testsupport.StorefrontRun;

/**
 * The preview app's launcher: the preview the mobile login kept is authenticated at
 * /authenticate/preview before start-up loads its store (which ends, as written, at the API-age
 * dialog); a refused one is dropped for the login screen; the configuration's error dialogs retry.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewLaunchTest {
    /**
     * A fresh back end for each test, started in runAsThePreviewApp and stopped in tearDown.
     */
    private BackendStub backend;
    /**
     * The application's preference store; the tests seed it before launch and read back what the
     * launcher changed in it.
     */
    private final SharedPreferences prefs = BelritoApplication.instance.prefs;

    @Before
    public void runAsThePreviewApp() throws Exception {
        // Set before any activity is built; tearDown clears it so other test classes run as the
        // default flavour.
        System.setProperty(ShopUtils.FLAVOR_PROPERTY, "preview");
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        // The path is set both as a property and on the application's existing apiClient, because
        // that client was built before this test began.
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        BelritoApplication.instance.apiClient.setBasePath(backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(ShopUtils.FLAVOR_PROPERTY);
        System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
        // Removes the three keys launch writes and two more. It uses commit rather than apply so
        // the removal is written before the next test starts.
        prefs.edit().remove("shop").remove("hasPreview").remove("previewAccessToken").remove("appId")
                .remove("initialDataJson").commit();
        // Drops the stored shops, including the one configErrorsOfferTheShopWebsiteAndRetry saves
        // through SessionManager.
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(ShopEntity.class));
    }

    /**
     * The preconditions start-up checks are written synchronously with commit before the build,
     * because setup() runs create, start and resume at once.
     */
    private ScanActivity launch(String shop) {
        prefs.edit().putString("shop", shop).putBoolean("hasPreview", true)
                .putString("previewAccessToken", "login-token").commit();
        return Robolectric.buildActivity(ScanActivity.class).setup().get();
    }

    @Test
    public void acceptedPreviewLoadsItsStore() throws Exception {
        // A shop the back end's default data knows, so the preview is accepted.
        ScanActivity launcher = launch("belrito-test.myshopify.com");
        assertEquals(View.VISIBLE, launcher.previewLayout.getVisibility());
        // With null, the helper waits for the first dialog, which here is the API-age dialog that
        // ends start-up.
        Dialog dialog = waitForDialog(null);
        assertTrue(texts(dialog.getWindow().getDecorView())
                .contains(launcher.getString(R.string.application_alert_message_current_version)));
        // Acceptance keeps the flag as launch wrote it.
        assertTrue(prefs.getBoolean("hasPreview", false));
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void refusedPreviewIsDroppedForTheLogin() throws Exception {
        // A shop the back end does not know, so the preview is refused.
        ScanActivity launcher = launch("unknown-shop.myshopify.com");
        StorefrontRun.await(launcher::isFinishing);
        // Refusal clears the flag. The default of true makes a missing key fail the check as well.
        assertFalse(prefs.getBoolean("hasPreview", true));
        // The token itself is left untouched; only the flag and the preview views change.
        assertEquals("login-token", prefs.getString("previewAccessToken", null));
        assertEquals(View.GONE, launcher.previewLayout.getVisibility());
        assertEquals(View.GONE, launcher.closePreviewButton.getVisibility());
        assertEquals(CommonPreviewLoginActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configErrorsOfferTheShopWebsiteAndRetry() throws Exception {
        ScanActivity launcher = launch("belrito-test.myshopify.com");
        // The start-up dialog is taken first so each later wait can tell a newly shown dialog from
        // the one before it.
        Dialog updateDialog = waitForDialog(null);
        InitialDataConfigDto d = StorefrontRun.initialData();
        // The shop built from the initial data is saved before onError so that it is already in
        // Realm when the error dialog is built.
        SessionManager.saveShop(ProductMapper.toShop(d.f(), d.a().e()), Realm.getDefaultInstance());

        // Calls the error path directly: status 500 with a RetryCallback around the launcher's
        // initializer selects the 500 message with a shop-website button.
        launcher.onError(launcher.initializer, new Exception("500"), 500, new RetryCallback(launcher.initializer));
        Dialog error = waitForDialog(updateDialog);
        assertTrue(texts(error.getWindow().getDecorView()).contains(launcher.getString(R.string.no_connection_500_pop_up)));
        assertTrue(click(error.getWindow().getDecorView(), launcher.getString(R.string.no_connection_shop_web)));
        // Runs the posted and delayed UI work from the click, so the started intent can be
        // recorded before it is read.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals("https://belrito.test", shadowOf(launcher).getNextStartedActivity().getDataString());

        // Status 0 selects the generic error text and its try-again button instead of the 500
        // variant.
        launcher.onError(launcher.initializer, new Exception("0"), 0, new RetryCallback(launcher.initializer));
        Dialog generic = waitForDialog(error);
        assertTrue(texts(generic.getWindow().getDecorView()).contains(launcher.getString(R.string.ann_error_has_occured)));
        assertTrue(click(generic.getWindow().getDecorView(), launcher.getString(R.string.application_alert_button_title_try_again)));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // the retry runs start-up again, which ends once more at the API-age dialog
        Dialog restarted = waitForDialog(generic);
        assertTrue(texts(restarted.getWindow().getDecorView())
                .contains(launcher.getString(R.string.application_alert_message_current_version)));
    }
}
