/*
 * Opens CommonPreviewLoginActivity against a BackendStub with the default data, fills its email
 * and password fields and presses the login button. The answer arrives asynchronously, so each
 * test polls with waitUntil. The right password must leave the shop in the application preferences
 * and start ScanActivity; a wrong one must show a dialog, keep the form open and store no shop.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belrito.BelritoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendStub;
import io.swagger.client.ApiClient;

/**
 * The preview app's mobile login against the back-end stand-in: the answer goes through
 * MobileLoginCallback to the login screen, which keeps the shop for the launcher's start-up.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewLoginTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // A fresh back end for each test; the base path is set both as a property and on the
        // application's already-built apiClient.
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        BelritoApplication.instance.apiClient.setBasePath(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Builds and resumes the login screen, types both fields and presses the button. It returns
     * without waiting for the answer.
     */
    private CommonPreviewLoginActivity login(String email, String password) {
        CommonPreviewLoginActivity activity = Robolectric.buildActivity(CommonPreviewLoginActivity.class).setup().get();
        activity.emailInput.setText(email);
        activity.passwordInput.setText(password);
        activity.findViewById(com.belrito.R.id.loginButton).performClick();
        return activity;
    }

    /**
     * Polls for up to 100 rounds, idling the main looper and then sleeping 50 ms, so about 5
     * seconds in all. Idling lets callbacks posted to the main thread run. The final assert
     * reports a timeout with a readable message.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("the login did not answer", done.getAsBoolean());
    }

    @Test
    public void rightPasswordKeepsTheShopAndRestartsTheLauncher() throws Exception {
        CommonPreviewLoginActivity activity = login("merchant@belrito.test", "preview-pass");
        // Success ends with the login screen finishing.
        waitUntil(activity::isFinishing);
        // The shop the back end returns for these credentials, kept where the launcher's start-up
        // reads it.
        assertEquals("belrito-test.myshopify.com", BelritoApplication.instance.prefs.getString("shop", null));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordWarnsAndStaysOnTheForm() throws Exception {
        CommonPreviewLoginActivity activity = login("merchant@belrito.test", "wrong");
        // A dialog shown at any time counts only while it is still showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // A refused login must not store a shop at all.
        assertNull(BelritoApplication.instance.prefs.getString("shop", null));
    }
}
