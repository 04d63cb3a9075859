/*
 * Checks how CommonBasketActivity creates its checkout against a server started by StorefrontRun.
 * setUp clears any checkout and stored checkout ids, saves an e-mail and the US country currency,
 * and stores the shirt product. basket() then saves a basket of that shirt and builds the
 * activity, so the basket is in place when the screen is created. A tap or a direct createCheckout
 * call sends the request, and StorefrontRun.await waits until an activity starts or a dialog
 * shows.
 */
package com.belrito.base.activity;

import static testsupport.ViewTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belrito.BelritoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;

import analytics.ShopUtils;
import io.realm.Realm;
import model.CartItem;
import model.Customer;
import model.ProductItem;
import model.Settings2;
import storefront.StorefrontStub;
import testsupport.Mapped;
import testsupport.StorefrontRun;

/**
 * The basket making its checkout on the Storefront stand-in (CommonBasketActivity.createCheckout,
 * CheckoutCreateTask): a guest's checkout tap goes on to its stored checkout, a logged-in customer's
 * checkout is associated with the customer and goes on to it, and a checkout the store refuses is told.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketRefreshTest {

    /**
     * The stored shirt's variant id, used as the basket key.
     */
    private static final String SHIRT = Mapped.SHIRT;

    private StorefrontStub storefront;
    private final BelritoApplication app = BelritoApplication.instance;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        // Clears any leftover checkout so the one under test is made by this test's tap.
        app.setCheckout(null);
        // With checkoutIds emptied, the first stored id read later can only be the checkout made
        // here.
        app.preferences.edit().remove("checkoutIds").remove("abandonedBaskets").putString("email", "jane@belrito.test").commit();
        app.countryCurrency = Mapped.unitedStates();
        Mapped.storeShirt();
    }

    @After
    public void tearDown() {
        app.setCheckout(null);
        app.clearCart();
        app.countryCurrency = null;
        // Logs the customer out again after the test that signs in.
        app.setCustomerLoggedIn(false);
        app.preferences.edit().remove("checkoutIds").remove("abandonedBaskets").remove("email").commit();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(CartItem.class);
            r.delete(ProductItem.class);
            r.delete(Customer.class);
        });
        StorefrontRun.stop(storefront);
    }

    /**
     * Saves the basket before building the activity, so the screen is created with that basket
     * already saved.
     */
    private CommonBasketActivity basket(int shirts) {
        LinkedHashMap<String, Integer> basket = new LinkedHashMap<>();
        basket.put(SHIRT, shirts);
        app.saveBasket(basket);
        return Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
    }

    @Test
    public void aGuestsBasketGoesOnToItsStoredCheckout() throws Exception {
        CommonBasketActivity activity = basket(2);
        activity.checkoutButton.performClick();
        // Waits until the basket has started the checkout screen.
        StorefrontRun.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNotNull(app.checkout);
        // The new checkout's id is the first entry of the stored checkout ids.
        assertEquals(app.checkout.getId().toString(), app.getCheckoutIds().iterator().next());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // getActivityClass("checkout", false) gives the screen class the basket is expected to
        // start.
        assertEquals(ShopUtils.getActivityClass("checkout", false).getName(), started.getComponent().getClassName());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertTrue(activity.checkoutButton.isEnabled());
    }

    @Test
    public void aCustomersNewCheckoutBecomesTheirs() throws Exception {
        // Signs a customer in before the basket screen exists.
        StorefrontRun.signIn();
        CommonBasketActivity activity = basket(2);
        // The first checkout tap makes the checkout, makes it the customer's and goes on to it.
        activity.checkoutButton.performClick();
        StorefrontRun.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The checkout's email equals the signed-in customer's address, which shows it was
        // associated with the customer.
        assertEquals("jane@belrito.test", app.checkout.get("email"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopUtils.getActivityClass("checkout", false).getName(), started.getComponent().getClassName());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
    }

    @Test
    public void aCheckoutTheStoreRefusesIsToldAndNoneIsKept() throws Exception {
        // Nine shirts, of which the store holds five.
        CommonBasketActivity activity = basket(9);
        // Calls createCheckout(false) directly instead of tapping. The refused request is expected
        // to show the server's message, keep no checkout and start nothing.
        activity.createCheckout(false);
        StorefrontRun.await(() -> dialogShows("Only 5 left"));
        assertNull(app.checkout);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
    }

    /**
     * Only the newest dialog is checked, and only while it is still showing.
     */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }
}
