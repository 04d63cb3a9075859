/*
 * Starts the launcher screen against a back-end stub, then feeds its error handler a server error
 * with status 500 twice. The first error dialog's website button opens the shop's address, and the
 * second dialog's retry runs start-up again. waitForDialog is passed the dialog shown before, so
 * each call returns the dialog that came after it.
 */
package com.belrito.base.activity;

import static testsupport.ViewTexts.texts;
import static testsupport.ViewTexts.click;
import static testsupport.ViewTexts.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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
import app.shopify2.RetryCallback;
import backend.BackendStub;
import io.realm.Realm;
import io.swagger.client.ApiClient;
import io.swagger.client.model.InitialDataConfigDto;
import model.ShopEntity;
import testsupport.StorefrontRun;

/**
 * The live-config screen (the launcher) when the back end fails with a server error: its error
 * dialog offers a retry, which runs start-up again, and the shop's website.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveConfigErrorTest {
    /**
     * The back-end stub serves the default data; the API client is pointed at it in both ways
     * below.
     */
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        // Sets the system property and the shared client's base path, so calls made at start-up
        // and calls made through the application both reach the stub.
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        BelritoApplication.instance.apiClient.setBasePath(backend.url());
        InitialDataConfigDto d = StorefrontRun.initialData();
        // Stores the shop from the initial data, which gives the dialog its website address.
        SessionManager.saveShop(ProductMapper.toShop(d.f(), d.a().e()), Realm.getDefaultInstance());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(ShopEntity.class));
    }

    @Test
    public void serverErrorOffersRetryAndTheShopWebsite() throws Exception {
        ScanActivity launcher = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Start-up with this data ends at an update dialog; it is kept so the error dialog can be
        // told apart from it.
        Dialog updateDialog = waitForDialog(null);

        // Calls the error handler directly with status 500 and a retry of the launcher's
        // initializer.
        launcher.onError(launcher.initializer, new Exception("500"), 500, new RetryCallback(launcher.initializer));
        Dialog error = waitForDialog(updateDialog);
        String shown = texts(error.getWindow().getDecorView());
        assertTrue(shown, shown.contains(launcher.getString(R.string.no_connection_500_pop_up)));
        // The error hides the loading view.
        assertEquals(View.INVISIBLE, launcher.loadingView.getVisibility());

        assertTrue(click(error.getWindow().getDecorView(), launcher.getString(R.string.no_connection_shop_web)));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Intent website = shadowOf(launcher).getNextStartedActivity();
        // The website button opens the shop's address as the intent's data.
        assertEquals("https://belrito.test", website.getDataString());

        // A second error gives a new dialog for the retry, since the website button was already
        // used on the first one.
        launcher.onError(launcher.initializer, new Exception("500"), 500, new RetryCallback(launcher.initializer));
        Dialog again = waitForDialog(error);
        assertTrue(click(again.getWindow().getDecorView(), launcher.getString(R.string.application_alert_button_title_try_again)));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // the retry runs start-up again, which ends once more at the force-update dialog
        Dialog restarted = waitForDialog(again);
        assertTrue(texts(restarted.getWindow().getDecorView())
                .contains(launcher.getString(R.string.application_alert_message_current_version)));
    }
}
