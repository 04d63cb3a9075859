/*
 * Runs the login, sign-up and language chooser activities under Robolectric against a
 * StorefrontStub server, reached by GraphClient through a system property. setUp saves a shop and
 * app settings into the default Realm before any screen is built, and tearDown clears the property
 * and stops the server. Tests fill in a form, tap its button and use await to pump the main looper
 * until the screen shows its outcome.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import analytics.SessionManager;
import app.shopify.GraphClient;
import io.realm.Realm;
import model.ShopEntity;
import storefront.StorefrontStub;

/**
 * The account screens as a user runs them, against the Storefront stand-in (jane@belrito.test /
 * secret123).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * A new server per test, started with default data that includes the account the login tests
     * use.
     */
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontStub.start(StorefrontStub.DEFAULT_DATA);
        // Points GraphClient at the server's GraphQL path; tearDown clears the property again.
        System.setProperty(GraphClient.URL_PROPERTY, storefront.url() + "/api/2024-04/graphql");
        ShopEntity shop = new ShopEntity();
        shop.setDomain("belrito-test.myshopify.com");
        shop.setStorefrontAccessToken("belrito-storefront-token");
        // Saves the shop record, with its domain and storefront token, into the default Realm
        // before any account screen opens.
        SessionManager.saveShop(shop, Realm.getDefaultInstance());
        // The settings set-up stores, which the login's analytics fan-out reads.
        model.Settings2 settings = new model.Settings2();
        settings.setAppName("Belrito Test Shop");
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(settings));
    }

    @After
    public void tearDown() {
        System.clearProperty(GraphClient.URL_PROPERTY);
        storefront.stop();
    }

    /**
     * Polls for up to 10 seconds. Each pass idles the main looper so callbacks posted by network
     * work run, then sleeps 10 ms to let background threads progress. It fails with "timed out"
     * once the deadline passes.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Opens login with the extra from=loyalty, fills both fields and taps. It returns without
     * waiting, so each test picks its own end condition.
     */
    private CommonLoginActivity loginWith(String email, String password) throws InterruptedException {
        Intent intent = new Intent().putExtra("from", "loyalty");
        CommonLoginActivity login = Robolectric.buildActivity(CommonLoginActivity.class, intent).setup().get();
        login.emailInput.setText(email);
        login.passwordInput.setText(password);
        login.loginButton.performClick();
        return login;
    }

    @Test
    public void loginWithTheRightPasswordLogsInAndReturns() throws Exception {
        CommonLoginActivity login = loginWith("jane@belrito.test", "secret123");
        // With the right password, login sets loggedIn on the application and finishes with
        // RESULT_OK.
        await(login::isFinishing);
        assertTrue(BelritoApplication.instance.loggedIn);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void loginWithAWrongPasswordStaysOnTheForm() throws Exception {
        CommonLoginActivity login = loginWith("jane@belrito.test", "wrong");
        // The progress overlay going away means the request has returned. The extra idle lets the
        // warning dialog be posted and shown.
        await(() -> login.progressLayout.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        // The login warning is up; the button comes back only with its OK (ErrorDialogRunnable).
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.loginButton.isEnabled());
        assertFalse(login.isFinishing());
        assertFalse(BelritoApplication.instance.loggedIn);
    }

    @Test
    public void signUpCreatesTheCustomerAndCloses() throws Exception {
        // Signs up a new address. Once the customer is created, the screen finishes with
        // RESULT_OK.
        CommonSignUpActivity signUp = Robolectric.buildActivity(CommonSignUpActivity.class).setup().get();
        signUp.firstNameInput.setText("Ann");
        signUp.lastNameInput.setText("Lee");
        signUp.emailInput.setText("ann@belrito.test");
        signUp.passwordInput.setText("secret456");
        signUp.signUpButton.performClick();
        await(signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
    }

    @Test
    public void chooserSavesTheChosenLanguageAndReturnsIt() {
        // Two languages in this order, so child 1 of languageGroup is "de".
        BelritoApplication.instance.languages.add("en");
        BelritoApplication.instance.languages.add("de");
        CommonChooseLanguageAndCurrencyActivity chooser =
                Robolectric.buildActivity(CommonChooseLanguageAndCurrencyActivity.class).setup().get();
        android.widget.RadioGroup languages = chooser.findViewById(R.id.languageGroup);
        languages.getChildAt(1).performClick();
        // Saving stores the choice under languageCode in preferences and returns it under the same
        // key in the result intent.
        chooser.findViewById(R.id.saveButton).performClick();
        assertEquals("de", BelritoApplication.instance.preferences.getString("languageCode", null));
        assertEquals("de", shadowOf(chooser).getResultIntent().getStringExtra("languageCode"));
    }
}
