/*
 * Checks the address-saving paths of the checkout shipping form against the Storefront stub. setUp
 * starts the stub, stores a product, clears any signed-in customer and saves a basket of two of
 * one variant. tearDown resets every application-wide field the tests touch, because
 * BelritoApplication.instance is shared by all tests. The first test creates a checkout through
 * mutate, fills the form as a signed-in customer and waits for the review step. The second opens
 * an edit with no customer and checks the warning.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import io.realm.Realm;
import model.CartItem;
import model.Customer;
import model.ProductItem;
import model.Settings2;
import storefront.StorefrontStub;
import testsupport.Mapped;
import testsupport.StorefrontRun;

/**
 * The shipping form's address saves that CheckoutFlowTest leaves out: a signed-in customer's new
 * address typed in the checkout joins the address book, goes on the checkout and ships by the first
 * rate; an edit without a customer token shows the error (ShippingSubmitTask, FilterRunnable).
 */
@RunWith(RobolectricTestRunner.class)
public class ShippingSaveTest {
    private StorefrontStub storefront;
    /**
     * The single application instance: any state set on it outlives the test unless tearDown
     * resets it.
     */
    private final BelritoApplication app = BelritoApplication.instance;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        Mapped.storeShirt();
        // Deleting every Customer row makes each test start signed out; the first test signs in by
        // itself.
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(Customer.class));
        LinkedHashMap<String, Integer> basket = new LinkedHashMap<>();
        // Two of variant 1001001, the same line the first test's checkoutCreate sends, so basket
        // and checkout hold the same goods.
        basket.put("gid://shopify/ProductVariant/1001001", 2);
        app.saveBasket(basket);
    }

    @After
    public void tearDown() {
        app.selectedAddress = null;
        app.setCheckout(null);
        app.clearCart();
        app.setCustomerLoggedIn(false);
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(CartItem.class);
            r.delete(ProductItem.class);
            r.delete(Customer.class);
        });
        StorefrontRun.stop(storefront);
    }

    /** Sends {@code mutation} to the stand-in and answers its data. */
    private ApiModels.MutationData mutate(String mutation) throws InterruptedException {
        // The answer arrives through a callback, and the AtomicReference carries it back to this
        // thread while await polls until it is set. The cast assumes a success response whose data
        // is MutationData.
        AtomicReference<ApiModels.MutationData> data = new AtomicReference<>();
        app.graphClient().mutateGraph(ApiModels.mutation(m -> m.builder.append(mutation))).enqueue(response -> {
            data.set((ApiModels.MutationData) ((ShopifyResponse.SuccessResponse) response).response.data);
            return null;
        });
        StorefrontRun.await(() -> data.get() != null);
        return data.get();
    }

    private static CommonShippingFragment form(CommonCheckoutActivity activity) {
        // The form is found by its fragment tag shipping, so the activity's setup must already
        // have added it.
        return (CommonShippingFragment) activity.getSupportFragmentManager().findFragmentByTag("shipping");
    }

    @Test
    public void aSignedInCustomersNewAddressIsSavedPutOnTheCheckoutAndShipped() throws Exception {
        StorefrontRun.signIn();
        // The checkout is set on the application before the activity is built; the shipping line
        // asserted at the end is read back from app.checkout.
        app.setCheckout(mutate("checkoutCreate(input:{lineItems:[{variantId:\"gid://shopify/ProductVariant/1001001\",quantity:2}]})"
                + "{checkout{id,requiresShipping}}").getCheckoutCreate().getCheckout());
        CommonCheckoutActivity activity = Robolectric.buildActivity(CommonCheckoutActivity.class,
                new Intent().putExtra("from", "addressCreate")).setup().get();
        CommonShippingFragment form = form(activity);
        form.firstNameInput.setText("Jane");
        form.lastNameInput.setText("Doe");
        form.address1Input.setText("9 Elm Street");
        form.cityInput.setText("Springfield");
        form.stateEditText.setText("Illinois");
        form.zipInput.setText("62704");
        form.countryInput.setText("United States");
        form.continueButton.performClick();
        // The review fragment appearing marks the end of the whole chain: address saved, put on
        // the checkout and a rate chosen.
        StorefrontRun.await(() -> activity.getSupportFragmentManager().findFragmentByTag("review") != null);
        // A MailingAddress gid shows the address was created in the customer's address book on the
        // store, not only kept on the device.
        assertTrue(app.selectedAddress.getId().toString().startsWith("gid://shopify/MailingAddress/"));
        assertEquals("9 Elm Street", app.selectedAddress.getAddress1());
        // The handle of the first rate the store offers for this address, chosen without any user
        // pick.
        assertEquals("shopify-Standard-10.00", app.checkout.getShippingLine().getHandle());
    }

    @Test
    public void withoutACustomerTokenAnEditWarnsAndLetsTheUserTryAgain() throws Exception {
        ApiModels.AddressItem saved = new ApiModels.AddressItem(JsonParser.parseString("{id:'gid://shopify/MailingAddress/5101',"
                + "firstName:'Jane',address1:'1 Main Street',city:'Springfield'}").getAsJsonObject());
        // addressEdit with fromAccount and a saved address opens the form as an edit from the
        // account pages; no sign-in happens, so no customer token exists.
        Intent intent = new Intent().putExtra("from", "addressEdit").putExtra("fromAccount", true).putExtra("address", saved);
        CommonCheckoutActivity activity = Robolectric.buildActivity(CommonCheckoutActivity.class, intent).setup().get();
        CommonShippingFragment form = form(activity);
        form.address1Input.setText("11 Oak Avenue");
        form.continueButton.performClick();
        // Idling the main looper runs the work the click posted before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the warning, the screen stays open and the continue button is left disabled.
        assertFalse(activity.isFinishing());
        assertFalse(form.continueButton.isEnabled());
    }
}
