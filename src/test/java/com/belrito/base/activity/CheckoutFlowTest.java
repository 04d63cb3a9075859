/*
 * Robolectric tests of the checkout activity opened from the address book: each test signs in
 * against a StorefrontStub, starts CommonCheckoutActivity with the "from" and "fromAccount"
 * extras, fills the shipping fragment's form and checks what ends up in the application's
 * selectedAddress. setUp stores the settings before signing in. tearDown clears selectedAddress,
 * the Realm customer and settings rows and the logged-in flag, so each test starts from the same
 * shared application state. addAddress is the common first step, and the edit test sends the
 * address it saved back in as the intent's "address" extra.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
import model.Customer;
import model.Settings2;
import storefront.StorefrontStub;
import testsupport.Mapped;
import testsupport.StorefrontRun;

/**
 * Checkout jobs that CheckoutScreensTest leaves out: adding or editing an address from the
 * address book (the checkout screen in address-only mode), which saves it with the Storefront
 * stand-in and selects it (ShippingUpdateCallback and ShippingCompleteTask for a new address,
 * AddressShippingCallback and ShippingResultTask for an edited one).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFlowTest {
    /**
     * Started in setUp and stopped in tearDown, so each test talks to its own StorefrontStub.
     */
    private StorefrontStub storefront;
    /**
     * The application singleton outlives each activity, and the tests read their results from its
     * selectedAddress.
     */
    private final BelritoApplication app = BelritoApplication.instance;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        // The settings set-up stores, which the login reads.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealm(Mapped.settings()));
        StorefrontRun.signIn();
    }

    @After
    public void tearDown() {
        // Tests set or read selectedAddress on the shared application, so a value left here would
        // carry into the next test.
        app.selectedAddress = null;
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Customer.class);
            r.delete(Settings2.class);
        });
        app.setCustomerLoggedIn(false);
        StorefrontRun.stop(storefront);
    }

    /** Opens the address book's "add address" screen and saves a Springfield address with it. */
    private CommonCheckoutActivity addAddress() throws InterruptedException {
        // "addressCreate" together with "fromAccount" puts the checkout screen on its address-book
        // path instead of the shipping step of a checkout.
        Intent intent = new Intent().putExtra("from", "addressCreate").putExtra("fromAccount", true);
        CommonCheckoutActivity activity = Robolectric.buildActivity(CommonCheckoutActivity.class, intent).setup().get();
        // setup() has already run the activity through create, start and resume, so the "shipping"
        // fragment is attached and its inputs exist.
        CommonShippingFragment form = (CommonShippingFragment) activity.getSupportFragmentManager().findFragmentByTag("shipping");
        form.firstNameInput.setText("Jane");
        form.lastNameInput.setText("Doe");
        form.address1Input.setText("9 Elm Street");
        form.cityInput.setText("Springfield");
        form.stateEditText.setText("Illinois");
        form.zipInput.setText("62704");
        form.countryInput.setText("United States");
        form.continueButton.performClick();
        // The save is asynchronous, so the test reads selectedAddress only once the activity is
        // finishing.
        StorefrontRun.await(activity::isFinishing);
        return activity;
    }

    @Test
    public void aNewAddressFromTheAddressBookIsSelectedAndTheScreenCloses() throws Exception {
        addAddress();
        assertEquals("9 Elm Street", app.selectedAddress.getAddress1());
        // The id starts with the server's MailingAddress prefix, which shows the address was saved
        // remotely and not only kept locally.
        assertTrue(app.selectedAddress.getId().toString().startsWith("gid://shopify/MailingAddress/"));
    }

    @Test
    public void withAnAddressSelectedTheNewOneBecomesTheDefaultAndIsSelected() throws Exception {
        // A selection made beforehand with id 5101, which the new address has to replace.
        app.selectedAddress = new ApiModels.AddressItem(JsonParser.parseString("{id:'gid://shopify/MailingAddress/5101',"
                + "firstName:'Jane',address1:'1 Main Street',city:'Springfield'}").getAsJsonObject());
        addAddress();
        assertNotEquals("gid://shopify/MailingAddress/5101", app.selectedAddress.getId().toString());
        assertEquals("9 Elm Street", app.selectedAddress.getAddress1());
    }

    @Test
    public void anEditedAddressFromTheAddressBookIsSavedAndSelected() throws Exception {
        addAddress();
        ApiModels.AddressItem saved = app.selectedAddress;
        // The selection is cleared, so the asserts below can pass only if the edit selects the
        // address again.
        app.selectedAddress = null;
        Intent intent = new Intent().putExtra("from", "addressEdit").putExtra("fromAccount", true).putExtra("address", saved);
        CommonCheckoutActivity activity = Robolectric.buildActivity(CommonCheckoutActivity.class, intent).setup().get();
        CommonShippingFragment form = (CommonShippingFragment) activity.getSupportFragmentManager().findFragmentByTag("shipping");
        // In edit mode the form is filled from the passed address before anything is typed.
        assertEquals("9 Elm Street", form.address1Input.getText().toString());
        form.address1Input.setText("11 Oak Avenue");
        form.continueButton.performClick();
        StorefrontRun.await(activity::isFinishing);
        // The id is unchanged, so the edit updated the saved address and did not create a second
        // one.
        assertEquals(saved.getId().toString(), app.selectedAddress.getId().toString());
        assertEquals("11 Oak Avenue", app.selectedAddress.getAddress1());
    }
}
