/*
 * Covers two preview screens under Robolectric, with the API client aimed at a BackendStub. On the
 * login screen, the scan button starts CaptureActivityPortrait for a result, and the test hands
 * that result back by hand. A JSON code holding an email and password logs in as the typed form
 * does, while any other text shows a dialog and sends nothing. On the web view screen, the test
 * loads the url extra, drives the chrome client's progress to 100 to hide the loading views, and
 * checks that the web view client hands a product link to an ACTION_VIEW intent. teardown removes
 * the shop and authToken preferences a login leaves.
 */
package com.belrito.base.activity;

import static testsupport.WebRequests.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrito.BelritoApplication;
import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import app.callbacks.PreviewWebViewClient;
import backend.BackendStub;
import io.swagger.client.ApiClient;
import testsupport.StorefrontRun;

/**
 * The preview app's screens: the login QR code read by the scanner logs in, and the preview web
 * view shows the store's page, leaving product links to the app that opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewScreensTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // A fresh back end for each test; the base path also goes onto the application's existing
        // apiClient, which was built earlier.
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        BelritoApplication.instance.apiClient.setBasePath(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
        BelritoApplication.instance.prefs.edit().remove("shop").remove("authToken").commit();
    }

    @Test
    public void scannedLoginCodeLogsIn() throws Exception {
        CommonPreviewLoginActivity activity = Robolectric.buildActivity(CommonPreviewLoginActivity.class).setup().get();
        activity.findViewById(com.belrito.R.id.scanButton).performClick();
        // The scanner is started for a result, so its intent is taken from the for-result queue.
        // The same intent is then passed to receiveResult.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivityPortrait.class.getName(), scan.getComponent().getClassName());

        // Delivers the scan as the scanner would, under the zxing result key, holding credentials
        // the default data accepts.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra(Intents.Scan.RESULT, "{\"email\":\"merchant@belrito.test\",\"password\":\"preview-pass\"}"));

        // Success finishes the login screen, as a typed login does.
        StorefrontRun.await(activity::isFinishing);
        assertEquals("belrito-test.myshopify.com", BelritoApplication.instance.prefs.getString("shop", null));
        assertEquals(ScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCodeWithoutALoginWarnsAndSendsNothing() {
        CommonPreviewLoginActivity activity = Robolectric.buildActivity(CommonPreviewLoginActivity.class).setup().get();
        activity.findViewById(com.belrito.R.id.scanButton).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A readable code that is not a JSON login.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "https://belrito.test/"));
        // Runs what the result handler posted before the dialog and progress view are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Progress stays hidden, which shows that no request was started.
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void previewWebViewShowsTheStore() {
        CommonPreviewWebViewActivity activity = Robolectric.buildActivity(CommonPreviewWebViewActivity.class,
                new Intent().putExtra("url", "https://belrito.test/")).setup().get();
        assertEquals("https://belrito.test/", shadowOf(activity.webView).getLastLoadedUrl());
        // The loading cover is shown until the page reports progress.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());

        // Progress 100 is what hides the loading view and the progress bar; idling then runs any
        // UI work posted by the chrome client.
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        PreviewWebViewClient client = (PreviewWebViewClient) shadowOf(activity.webView).getWebViewClient();
        // True means the web view does not load the link itself. Instead the client starts the
        // ACTION_VIEW intent checked next.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://belrito.test/products/linen-shirt")));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://belrito.test/products/linen-shirt", opened.getDataString());
    }
}
