/*
 * Drives CommonBasketActivity's checkout and update paths against a StorefrontStub server started
 * by StorefrontRun. Before any basket screen is built, setUp stores the shirt product, saves a
 * basket of two shirts, creates a matching checkout on the server with a raw GraphQL mutation, and
 * hands it to the application. Each test builds the basket activity, triggers one path and waits
 * with await until the basket, a dialog or a view shows the outcome. It then checks that the
 * progress overlay is gone and, where relevant, that isUpdating is false again. tearDown clears
 * the checkout, the cart, the integrations and e-mail preferences, and the Realm rows.
 */
package com.belrito.base.activity;

import static testsupport.ViewTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

import app.shopify.ApiModels;
import io.realm.Realm;
import model.CartItem;
import model.FeatureFlags;
import model.ProductItem;
import model.Settings2;
import storefront.StorefrontStub;
import testsupport.Mapped;
import testsupport.StorefrontRun;

/**
 * The basket's checkout against the Storefront stand-in: a checkout paid on its web page ends the
 * basket when it shows again; and where the store refuses an update: the cart-protection switch's
 * update, the update after a discount code, and the guest's e-mail put on the checkout before
 * checkout goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketPathsTest {

    private StorefrontStub storefront;
    /**
     * The shared application; the basket, the checkout and the preferences that tests set all live
     * on it.
     */
    private BelritoApplication app;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        app = BelritoApplication.instance;
        Mapped.storeShirt();
        basket(2);
        // The checkout has the same variant and quantity as the saved basket and asks back for its
        // id, web URL and total, which ApiModels.Basket wraps.
        JsonObject created = storefront("checkoutCreate(input:{lineItems:[{variantId:\"gid://shopify/ProductVariant/1001001\","
                + "quantity:2}]}){checkout{id,webUrl,totalPrice{amount,currencyCode}}}");
        app.setCheckout(new ApiModels.Basket(created.getAsJsonObject("checkoutCreate").getAsJsonObject("checkout")));
    }

    @After
    public void tearDown() {
        app.setCheckout(null);
        app.clearCart();
        app.preferences.edit().remove(FeatureFlags.KEY_INTEGRATIONS).remove("email").commit();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(CartItem.class);
            r.delete(ProductItem.class);
        });
        StorefrontRun.stop(storefront);
    }

    /**
     * Replaces the saved basket with a single line holding the shirt variant.
     */
    private void basket(int shirts) {
        LinkedHashMap<String, Integer> basket = new LinkedHashMap<>();
        basket.put("gid://shopify/ProductVariant/1001001", shirts);
        app.saveBasket(basket);
    }

    /**
     * Sends the mutation text to the server and returns the JSON whose field named after the
     * mutation the callers read.
     */
    private JsonObject storefront(String mutation) throws Exception {
        return StorefrontRun.mutate(storefront, mutation);
    }

    /**
     * Unlike a plain idle, idleFor moves the main looper's clock on 100 ms each pass, so delayed
     * posts run as well as due ones. Fails after 10 seconds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Whether a dialog shows {@code text}. */
    private static boolean dialogShows(String text) {
        // Only the newest dialog counts; one that was shown earlier and then replaced does not
        // match.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void aCheckoutPaidOnItsWebPageEndsTheBasketWhenItShowsAgain() throws Exception {
        // Paid on the store's page, shipped to Springfield by the standard rate.
        JsonObject created = storefront("checkoutCreate(input:{email:\"jane@example.com\",shippingAddress:{firstName:\"Jane\","
                + "lastName:\"Doe\",address1:\"1 Main Street\",city:\"Springfield\",province:\"Illinois\",country:\"United States\","
                + "zip:\"62701\"},lineItems:[{variantId:\"gid://shopify/ProductVariant/1001001\",quantity:2}]}){checkout{id}}");
        String id = created.getAsJsonObject("checkoutCreate").getAsJsonObject("checkout").get("id").getAsString();
        // The checkout id from the creation is reused for the shipping update and for the payment.
        JsonObject due = storefront("checkoutShippingLineUpdate(checkoutId:\"" + id + "\",shippingRateHandle:\"shopify-Standard-10.00\")"
                + "{checkout{id,paymentDue{amount,currencyCode}}}").getAsJsonObject("checkoutShippingLineUpdate")
                .getAsJsonObject("checkout").getAsJsonObject("paymentDue");
        // The card payment reuses the amount and currency the shipping update returned, so it pays
        // exactly what is due.
        storefront("checkoutCompleteWithCreditCardV2(checkoutId:\"" + id + "\",payment:{paymentAmount:{amount:\""
                + due.get("amount").getAsString() + "\",currencyCode:" + due.get("currencyCode").getAsString()
                + "},idempotencyKey:\"k1\",billingAddress:{firstName:\"Jane\",lastName:\"Doe\",address1:\"1 Main Street\","
                + "city:\"Springfield\",province:\"Illinois\",country:\"United States\",zip:\"62701\"},vaultId:\"v1\"}){checkout{id}}");
        // Puts the paid checkout in place before the basket screen opens. When the screen is
        // created it is expected to find the checkout finished, empty basketItems and show a
        // dialog.
        app.setCheckout(new ApiModels.Basket(created.getAsJsonObject("checkoutCreate").getAsJsonObject("checkout")));
        CommonBasketActivity activity = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        await(() -> app.basketItems.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
    }

    @Test
    public void aRefusedProtectionUpdateTakesTheProductOutAndShowsNoCoverage() throws Exception {
        // The store's protection product's variant is not one the store sells: the update is refused.
        app.preferences.edit().putString(FeatureFlags.KEY_INTEGRATIONS, "{cartprotection:{active:true,productId:'p9'}}").commit();
        // The protection product as a product list maps it, with its one variant.
        ProductItem protection = analytics.ProductMapper.toProductItem(new ApiModels.ProductItem(com.google.gson.JsonParser.parseString(
                "{'id':'p9','title':'Shipping protection','variants':{'edges':[{'node':{'id':'gid://shopify/ProductVariant/9009001',"
                + "'price':{'amount':'5.00','currencyCode':'USD'}}}]}}".replace('\'', '"')).getAsJsonObject()));
        // Stores the mapped product so the basket can find the protection product and its variant.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealm(protection));
        // The variant id as ProductMapper stored it, which is the key the basket uses.
        String v9 = protection.getVariants().get(0).getId();
        CommonBasketActivity activity = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        // The switch adds the protection variant to the basket at once, as the next check shows.
        // After the refused update it is taken out again, the layout is hidden and the no-coverage
        // text is shown.
        activity.cartProtectionSwitch.performClick();
        assertTrue(app.basketItems.containsKey(v9));
        await(() -> activity.cartProtectionLayout.getVisibility() == View.GONE);
        assertFalse(app.basketItems.containsKey(v9));
        assertEquals(activity.getString(R.string.cart_protection_no_coverage), activity.cartProtectionText.getText().toString());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertFalse(CommonBasketActivity.isUpdating);
    }

    @Test
    public void aBasketTheStoreRefusesAfterACodeShowsTheStoresReason() throws Exception {
        // Nine shirts, of which the store holds five.
        basket(9);
        CommonBasketActivity activity = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        // Opens the discount-code input. Applying the code then updates the checkout with nine
        // shirts, which the server refuses.
        activity.findViewById(R.id.discountCodeButton).performClick();
        activity.discountCodeInput.setText("FIVEOFF");
        activity.applyDiscountButton.performClick();
        await(() -> dialogShows("Only 5 left"));
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertFalse(CommonBasketActivity.isUpdating);
    }

    @Test
    public void aGuestsEmailTheStoreRefusesIsShownAndCheckoutWaits() throws Exception {
        // With no stored e-mail the basket treats the user as a guest and uses the address typed
        // into its e-mail field.
        app.preferences.edit().remove("email").commit();
        CommonBasketActivity activity = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        // The address has no top-level domain, and the server refuses it with "Email is invalid".
        activity.emailEditText.setText("jane@example");
        activity.secondaryCheckoutButton.performClick();
        await(() -> dialogShows("Email is invalid"));
        // No checkout screen was started, and the checkout button stays enabled so the user can
        // correct the address.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.checkoutButton.isEnabled());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
    }
}
