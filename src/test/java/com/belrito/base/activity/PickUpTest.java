/*
 * Runs the checkout screen on a storefront stub with a checkout that needs shipping and has a web
 * address. The test taps the shipping form's second tab and checks that it switches the form to
 * pick-up and sets the application's delivery type. Continue must then start the pick-up screen,
 * whose web view loads the checkout's web address. tearDown resets the delivery type and the
 * checkout on the shared application.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.shopify.ApiModels;
import io.realm.Realm;
import model.Settings2;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * Local pick-up (job 14): on the shipping step the pick-up tab shows the pick-up part of the step,
 * and continue then opens the pick-up step on the checkout's web page instead of shipping.
 */
@RunWith(RobolectricTestRunner.class)
public class PickUpTest {
    private StorefrontStub storefront;
    /**
     * The application instance is shared across tests, so the state set on it here is reset in
     * tearDown.
     */
    private final BelritoApplication app = BelritoApplication.instance;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        Realm.getDefaultInstance().executeTransaction(r -> {
            // Deleting first leaves exactly one settings row, with the app name set.
            r.delete(Settings2.class);
            Settings2 settings = new Settings2();
            settings.setAppName("Demo");
            r.copyToRealm(settings);
        });
        // The pick-up screen is expected to load this web address.
        app.setCheckout(new ApiModels.Basket(JsonParser.parseString("{id:'gid://shopify/Checkout/77',"
                + "webUrl:'https://belrito-test.myshopify.com/checkouts/77',requiresShipping:true}").getAsJsonObject()));
    }

    @After
    public void tearDown() {
        // Puts the delivery type back to 0, the value it has before the pick-up tab is tapped.
        app.deliveryType = 0;
        app.setCheckout(null);
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(Settings2.class));
        StorefrontRun.stop(storefront);
    }

    @Test
    public void thePickUpTabLeadsContinueToThePickUpStep() {
        CommonCheckoutActivity activity = Robolectric.buildActivity(CommonCheckoutActivity.class).setup().get();
        // The checkout screen adds the shipping form under the tag "shipping".
        CommonShippingFragment form = (CommonShippingFragment) activity.getSupportFragmentManager().findFragmentByTag("shipping");
        form.secondTabLabel.performClick();
        assertEquals(View.VISIBLE, form.pickUpContainer.getVisibility());
        assertEquals(View.GONE, form.firstTabLayout.getVisibility());
        // The pick-up tab sets delivery type 1.
        assertEquals(1, app.deliveryType);

        form.continueButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonPickUpActivity.class.getName(), started.getComponent().getClassName());
        CommonPickUpActivity pickUp = Robolectric.buildActivity(CommonPickUpActivity.class, started).setup().get();
        assertEquals("https://belrito-test.myshopify.com/checkouts/77", shadowOf(pickUp.webView).getLastLoadedUrl());
    }
}
