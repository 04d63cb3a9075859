/*
 * Robolectric tests of the basket, shipping form, review fragment and web checkout against a
 * StorefrontStub. Many tests first put a checkout on the application with raw GraphQL mutations
 * sent through storefront(). shippedCheckout() creates one for two shirts with the Standard rate,
 * and appliedCheckout() adds a discount code and a gift card to it. The screen under test is then
 * built and driven. The local await() moves the main looper's clock forward in 100 ms steps while
 * server replies arrive, so posted callbacks and delayed polls run. setUp seeds the two-shirt
 * basket, and tearDown clears the checkout, currency, cart and Realm rows a test may leave.
 */
package com.belrito.base.activity;

import static testsupport.ViewTexts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.CommonReviewFragment;
import com.belrito.base.fragment.CommonShippingFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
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
import backend.BackendStub;
import events.ReviewEvent;
import io.realm.Realm;
import model.CartItem;
import model.PaymentOption;
import model.ProductItem;
import model.Settings2;
import storefront.StorefrontStub;
import testsupport.Mapped;
import testsupport.StorefrontRun;

/**
 * The checkout screens behind the gate, against the Storefront stand-in: a discount code typed on
 * the basket, checkout started from the basket, the shipping form's state picker, the review
 * step's totals, and the web checkout, whose polling ends the checkout once its order exists.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutScreensTest {

    /**
     * Fields read back after each mutation. ApiModels.Basket is built from the returned object, so
     * the totals, the rate and webUrl that the screens and tests read have to be selected here.
     */
    private static final String CHECKOUT_FIELDS = "id,webUrl,note,subtotalPrice{amount,currencyCode},"
            + "totalTax{amount,currencyCode},totalPrice{amount,currencyCode},paymentDue{amount,currencyCode},"
            + "shippingLine{handle,title,price{amount,currencyCode}}";
    /**
     * A GraphQL input object with unquoted keys, pasted straight into mutations as both the
     * shipping and the billing address.
     */
    private static final String ADDRESS = "{firstName:\"Jane\",lastName:\"Doe\",address1:\"1 Main Street\","
            + "city:\"Springfield\",province:\"Illinois\",country:\"United States\",zip:\"62701\"}";

    private StorefrontStub storefront;
    private BelritoApplication app;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        // The application instance is read in setUp, so it is set before any test or tearDown uses
        // it.
        app = BelritoApplication.instance;
        Mapped.storeShirt();
        LinkedHashMap<String, Integer> basket = new LinkedHashMap<>();
        // Two of the 39.00 shirt, whose variant id is the one the mutations below order.
        basket.put("gid://shopify/ProductVariant/1001001", 2);
        app.saveBasket(basket);
    }

    @After
    public void tearDown() {
        app.setCheckout(null);
        app.countryCurrency = null;
        app.clearCart();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(CartItem.class);
            r.delete(ProductItem.class);
        });
        StorefrontRun.stop(storefront);
    }

    /** Sends {@code mutation} to the stand-in as the store's web pages would, and answers its data. */
    private JsonObject storefront(String mutation) throws Exception {
        return StorefrontRun.mutate(storefront, mutation);
    }

    /** Two of the 39.00 shirt, shipped to Springfield by the standard rate, as the current checkout. */
    private JsonObject shippedCheckout() throws Exception {
        JsonObject created = storefront("checkoutCreate(input:{email:\"jane@example.com\",shippingAddress:" + ADDRESS
                + ",lineItems:[{variantId:\"gid://shopify/ProductVariant/1001001\",quantity:2}]}){checkout{id}}");
        // Only the new checkout's id is read from the create reply; the full fields come from the
        // rate update.
        String id = created.getAsJsonObject("checkoutCreate").getAsJsonObject("checkout").get("id").getAsString();
        // The handle selects the 10.00 Standard rate, which brings the checkout to 78.00 plus
        // 10.00, or 88.00.
        JsonObject checkout = storefront("checkoutShippingLineUpdate(checkoutId:\"" + id + "\",shippingRateHandle:\"shopify-Standard-10.00\")"
                + "{checkout{" + CHECKOUT_FIELDS + "}}").getAsJsonObject("checkoutShippingLineUpdate").getAsJsonObject("checkout");
        // Becoming the application's checkout is what lets the basket and review screens show this
        // checkout.
        app.setCheckout(new ApiModels.Basket(checkout));
        return checkout;
    }

    /** Runs the main looper, its clock included, until the condition holds (ten seconds at most). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // A ten-second deadline: the assertion fails the test once the condition has not held by
        // then.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor advances the looper clock and runs the tasks due in that time. The short
            // sleep gives background threads time to post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void aCodeTypedOnTheBasketLowersItsCheckoutTotal() throws Exception {
        shippedCheckout();
        CommonBasketActivity activity = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        // The total before the code is applied, kept so the wait below ends once the text changes.
        String before = activity.totalPriceTv.getText().toString();
        // The code input stays hidden until the discount button opens it.
        activity.findViewById(R.id.discountCodeButton).performClick();
        assertEquals(View.VISIBLE, activity.discountCodeInput.getVisibility());
        activity.discountCodeInput.setText("FIVEOFF");
        activity.applyDiscountButton.performClick();
        await(() -> !activity.totalPriceTv.getText().toString().equals(before));
        // 78.00 and 10.00 of shipping, less 5.00.
        assertTrue(before.contains("88.00"));
        // The total is compared as a number with a small tolerance, so the decimal format of the
        // amount does not matter.
        assertEquals(83.0, Double.parseDouble(app.checkout.getTotalPrice().getAmount()), 0.001);
        assertTrue(activity.totalPriceTv.getText().toString().contains("83.00"));
    }

    /** The shipped checkout with the code FIVEOFF and a gift card on it, as the current checkout. */
    private String appliedCheckout() throws Exception {
        String id = shippedCheckout().get("id").getAsString();
        // The reply to this mutation is not read, because the gift-card mutation below reads back
        // the checkout with both applied.
        storefront("checkoutDiscountCodeApplyV2(checkoutId:\"" + id + "\",discountCode:\"FIVEOFF\"){checkout{id}}");
        // The selection adds discountApplications and appliedGiftCards, which the basket turns
        // into one removable row each.
        JsonObject applied = storefront("checkoutGiftCardsAppend(checkoutId:\"" + id + "\",giftCardCodes:[\"GIFT-CARD-0050\"]){checkout{"
                + CHECKOUT_FIELDS + ",discountApplications(first:10){edges{node{__typename,... on DiscountCodeApplication{code}}}},"
                + "appliedGiftCards{id,lastCharacters}}}").getAsJsonObject("checkoutGiftCardsAppend").getAsJsonObject("checkout");
        app.setCheckout(new ApiModels.Basket(applied));
        return id;
    }

    @Test
    public void aCodeAndAGiftCardAreRemovedFromTheBasket() throws Exception {
        String id = appliedCheckout();
        // Removing the code and the card needs a BackendStub, which the finally block stops even
        // if an assertion fails.
        BackendStub backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        try {
            // The back end's token, which start-up's sign-in leaves on the application.
            app.accessToken = CommonReviewListActivityTest.token(backend);
            CommonBasketActivity activity = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
            // Two applied rows, the discount code first and the gift card second.
            assertEquals(2, activity.appliedLayout.getChildCount());
            assertEquals("FIVEOFF", ((TextView) activity.appliedLayout.getChildAt(0).findViewById(R.id.appliedTv)).getText().toString());

            activity.appliedLayout.getChildAt(0).findViewById(R.id.removeButton).performClick();
            await(() -> activity.appliedLayout.getChildCount() == 1);
            // The loading view is hidden again once the removal has been applied.
            assertEquals(View.GONE, activity.loadingView.getVisibility());
            assertTrue(app.checkout.getDiscountApplications().getEdges().isEmpty());

            // With the code gone, the gift card's row is now the only row, at index 0.
            activity.appliedLayout.getChildAt(0).findViewById(R.id.removeButton).performClick();
            await(() -> activity.appliedLayout.getChildCount() == 0);
            assertTrue(app.checkout.getAppliedGiftCards().isEmpty());
            // The checkout, not the card, is the one kept for the next start.
            assertEquals(id, analytics.ShopUtils.getLastCheckoutId());
        } finally {
            // The token lives on the shared application, so it is cleared here and does not carry
            // into later tests.
            app.accessToken = null;
            backend.stop();
        }
    }

    @Test
    public void withoutTheBackEndsTokenTheGiftCardStaysAndAnErrorShows() throws Exception {
        appliedCheckout();
        // Reference to the current checkout, used to show that the failed removal left the
        // application's checkout untouched.
        ApiModels.Basket before = app.checkout;
        CommonBasketActivity activity = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        // Index 1 is the gift card's row, removed here with no token set on the application.
        activity.appliedLayout.getChildAt(1).findViewById(R.id.removeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failed removal shows an error dialog, hides the loading view and keeps both rows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(before, app.checkout);
        assertEquals(2, activity.appliedLayout.getChildCount());
    }

    /** A payment option of the back end's initial data, as set-up stores it. */
    private static PaymentOption paymentOption(String name, String type) {
        PaymentOption option = new PaymentOption();
        option.setName(name);
        option.setType(type);
        return option;
    }

    @Test
    public void withPaymentOptionsTheChosenOneLeadsToItsCheckout() throws Exception {
        // The stored settings are replaced with a copy holding two payment options, so the basket
        // offers a choice.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            Settings2 settings = Mapped.settings();
            settings.setPaymentOptions(new io.realm.RealmList<>(paymentOption("Card", "CREDIT_CARD"),
                    paymentOption("Cash on delivery", "COD")));
            r.copyToRealm(settings);
        });
        app.countryCurrency = Mapped.unitedStates();
        CommonBasketActivity activity = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        // With payment options in the settings, the checkout tap opens the option sheet instead of
        // going on at once.
        activity.checkoutButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.paymentOptionSheet.isAdded());
        android.widget.LinearLayout options = activity.paymentOptionSheet.getView().findViewById(R.id.paymentOptionsLayout);
        assertEquals(2, options.getChildCount());
        options.getChildAt(0).performClick();
        // Picking the first option stores its name, "Card", in checkoutInfo before the web
        // checkout starts.
        assertEquals("Card", app.checkoutInfo);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebCheckoutActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theThankYouPageEndsTheCheckoutWithoutWaitingForThePoll() throws Exception {
        JsonObject checkout = shippedCheckout();
        CommonWebCheckoutActivity activity = Robolectric.buildActivity(CommonWebCheckoutActivity.class).setup().get();
        // A page whose URL ends in "/thank_you" is enough to end the checkout, without waiting for
        // any poll to see an order.
        activity.webViewClient.onPageFinished(activity.webView, checkout.get("webUrl").getAsString() + "/thank_you");
        await(() -> app.basketItems.isEmpty());
        assertTrue(activity.webViewClient.checkoutDone);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGuestsEmailIsKeptForTheCheckoutForm() {
        // With no e-mail saved, the basket shows its e-mail field.
        app.preferences.edit().remove("email").commit();
        try {
            CommonBasketActivity basket = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
            assertEquals(View.VISIBLE, basket.emailLayout.getVisibility());
            basket.emailEditText.setText("jane@example.com");
            basket.secondaryCheckoutButton.performClick();
            // Once entered, the e-mail field is hidden and the checkout screen starts.
            assertEquals(View.GONE, basket.emailLayout.getVisibility());
            Intent started = shadowOf(basket).getNextStartedActivity();
            assertEquals(CommonCheckoutActivity.class.getName(), started.getComponent().getClassName());

            CommonCheckoutActivity checkout = Robolectric.buildActivity(CommonCheckoutActivity.class, started).setup().get();
            CommonShippingFragment form = (CommonShippingFragment) checkout.getSupportFragmentManager().findFragmentByTag("shipping");
            // The shipping form is filled with the e-mail typed on the basket.
            assertEquals("jane@example.com", form.emailInput.getText().toString());
            // Kept, it is not asked for again.
            basket = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
            assertEquals(View.GONE, basket.emailLayout.getVisibility());
        } finally {
            app.preferences.edit().remove("email").commit();
        }
    }

    @Test
    public void theStateFieldPicksFromTheStatesOfTheAddressesAndThePickedCountry() {
        // A selected US address in Illinois, which fills the form's state field.
        app.selectedAddress = new ApiModels.AddressItem(JsonParser.parseString("{firstName:'Jane',city:'Springfield',"
                + "country:'United States',countryCodeV2:'US',province:'Illinois'}").getAsJsonObject());
        try {
            CommonCheckoutActivity activity = Robolectric.buildActivity(CommonCheckoutActivity.class).setup().get();
            CommonShippingFragment form = (CommonShippingFragment) activity.getSupportFragmentManager().findFragmentByTag("shipping");
            assertEquals("Illinois", form.stateEditText.getText().toString());
            // Tapping the state field opens the picker dialog.
            form.stateEditText.performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            RecyclerView states = picker.findViewById(R.id.recyclerView);
            // A 60000-high layout binds the picker's rows; only the bound rows are returned by
            // findViewHolderForAdapterPosition.
            states.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
            states.layout(0, 0, 1080, 60000);
            // The second row of the US list.
            View alaska = states.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Alaska", ((TextView) alaska.findViewById(R.id.shippingTitleTv)).getText().toString());
            alaska.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Alaska", form.stateEditText.getText().toString());
            assertFalse(picker.isShowing());
            // A country picked on the form lists its own states.
            form.countryPicker.setCountryForNameCode("CA");
            // Setting the picker's country updates the form's countryCode, which decides the
            // states the next picker lists.
            assertEquals("CA", form.countryCode);
            form.stateEditText.performClick();
            RecyclerView provinces = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
            provinces.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            provinces.layout(0, 0, 1080, 4000);
            // The first row of the Canadian list.
            View alberta = provinces.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Alberta", ((TextView) alberta.findViewById(R.id.shippingTitleTv)).getText().toString());
        } finally {
            // selectedAddress is shared, so it is cleared even if an assertion fails.
            app.selectedAddress = null;
        }
    }

    @Test
    public void continueWithTheFormsAddressShipsByTheFirstRateThenReviews() throws Exception {
        // A checkout with no address or rate yet, so continue has to send both.
        JsonObject created = storefront("checkoutCreate(input:{lineItems:[{variantId:\"gid://shopify/ProductVariant/1001001\",quantity:2}]})"
                + "{checkout{id,requiresShipping}}").getAsJsonObject("checkoutCreate").getAsJsonObject("checkout");
        app.setCheckout(new ApiModels.Basket(created));
        CommonCheckoutActivity activity = Robolectric.buildActivity(CommonCheckoutActivity.class).setup().get();
        CommonShippingFragment form = (CommonShippingFragment) activity.getSupportFragmentManager().findFragmentByTag("shipping");
        form.firstNameInput.setText("Jane");
        form.lastNameInput.setText("Doe");
        form.address1Input.setText("1 Main Street");
        form.cityInput.setText("Springfield");
        form.stateEditText.setText("Illinois");
        form.zipInput.setText("62701");
        form.countryInput.setText("United States");
        form.continueButton.performClick();
        // The button is disabled straight after the tap while the requests run.
        assertFalse(form.continueButton.isEnabled());
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("review") != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The first of the address's rates, Standard, is put on the checkout.
        assertEquals("shopify-Standard-10.00", app.checkout.getShippingLine().getHandle());
        CommonReviewFragment review = (CommonReviewFragment) activity.getSupportFragmentManager().findFragmentByTag("review");
        assertEquals("Standard", review.shippingTitleText.getText().toString());
        // The form's address is also kept on the application as shippingAddress.
        assertEquals("Springfield", app.shippingAddress.getCity());
    }

    @Test
    public void continueWithoutAnAddressWarnsAndLetsTheUserTryAgain() throws Exception {
        JsonObject created = storefront("checkoutCreate(input:{lineItems:[{variantId:\"gid://shopify/ProductVariant/1001001\",quantity:1}]})"
                + "{checkout{id,requiresShipping}}").getAsJsonObject("checkoutCreate").getAsJsonObject("checkout");
        app.setCheckout(new ApiModels.Basket(created));
        CommonCheckoutActivity activity = Robolectric.buildActivity(CommonCheckoutActivity.class).setup().get();
        CommonShippingFragment form = (CommonShippingFragment) activity.getSupportFragmentManager().findFragmentByTag("shipping");
        // Continue is tapped with an empty form.
        form.continueButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // No review fragment is added while the warning is showing.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("review"));
        // Its OK lets the user try again.
        assertFalse(form.continueButton.isEnabled());
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.button_title_ok)));
        // After the dialog's OK the button is enabled again within the one second the clock is
        // moved forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(form.continueButton.isEnabled());
    }

    @Test
    public void theReviewStepShowsTheCheckoutsTotals() throws Exception {
        JsonObject checkout = shippedCheckout();
        CommonCheckoutActivity activity = Robolectric.buildActivity(CommonCheckoutActivity.class).setup().get();
        // Posting a ReviewEvent tagged "shipping" switches the activity to the review step without
        // going through the form.
        EventBus.getDefault().post(new ReviewEvent("shipping"));
        shadowOf(Looper.getMainLooper()).idle();
        CommonReviewFragment review = (CommonReviewFragment) activity.getSupportFragmentManager().findFragmentByTag("review");
        assertNotNull(review);
        assertEquals("Standard", review.shippingTitleText.getText().toString());
        assertTrue(review.subtotalText.getText().toString().contains("78.00"));
        assertTrue(review.shippingPriceText.getText().toString().contains("10.00"));
        // The expected total is the server's amount, formatted with two decimals as the review
        // shows it.
        String total = checkout.getAsJsonObject("totalPrice").get("amount").getAsString();
        assertTrue(review.totalText.getText().toString().contains(String.format("%.2f", Double.parseDouble(total))));
    }

    @Test
    public void theWebCheckoutPollsUntilTheOrderExistsThenClearsTheBasket() throws Exception {
        JsonObject checkout = shippedCheckout();
        CommonWebCheckoutActivity activity = Robolectric.buildActivity(CommonWebCheckoutActivity.class).setup().get();
        String page = checkout.get("webUrl").getAsString();
        // The first finished page starts the polling for an order.
        activity.webViewClient.onPageFinished(activity.webView, page);
        // Five seconds of polls while no order exists, so the basket must still be full.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse("no order yet", app.basketItems.isEmpty());

        // The buyer pays on the web page.
        JsonObject due = checkout.getAsJsonObject("paymentDue");
        // Pays the checkout's full amount due on the server, as the web page would, so the next
        // poll finds an order.
        storefront("checkoutCompleteWithCreditCardV2(checkoutId:\"" + checkout.get("id").getAsString() + "\",payment:{paymentAmount:"
                + "{amount:\"" + due.get("amount").getAsString() + "\",currencyCode:" + due.get("currencyCode").getAsString()
                + "},idempotencyKey:\"k1\",billingAddress:" + ADDRESS + ",vaultId:\"v1\"}){checkout{id}}");
        // The processing page's load leads to an order being found, which empties the basket and
        // sets checkoutDone.
        activity.webViewClient.onPageFinished(activity.webView, page + "/processing");
        await(() -> app.basketItems.isEmpty());
        assertTrue(activity.webViewClient.checkoutDone);

        // The order-success dialog's OK leaves the checkout for the menu screen.
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertTrue(click(success.getWindow().getDecorView(), activity.getString(R.string.button_title_ok)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        // The menu screen is started with "from" set to "order".
        assertEquals("order", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
    }
}
