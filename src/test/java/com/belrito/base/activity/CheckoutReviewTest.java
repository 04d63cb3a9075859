/*
 * Robolectric tests that walk the native checkout from the basket's checkout button, through the
 * shipping form, to the review fragment, and then drive the review's rows. review() builds that
 * state. open() clicks a row and builds the screen the checkout started for a result, and answer()
 * hands that screen's result back to the checkout activity. So a row test always runs open, acts
 * on the screen, calls answer, then checks the review. setUp seeds a basket of two shirts, an
 * e-mail and the US currency on the shared application, and tearDown resets the fields and Realm
 * classes these tests touch.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.CommonReviewFragment;
import com.belrito.base.fragment.CommonShippingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

import analytics.ShopUtils;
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
 * The native checkout's review step, reached from the basket's checkout tap on the checkout the app
 * makes with the Storefront stand-in: its rate, address and note rows open their screens and their
 * results come back, submit goes on to the checkout's web page, a paid checkout shows its order;
 * and the shipping form's shipping tab (its state picker: CheckoutScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutReviewTest {

    /**
     * Variant id of the test shirt, used as the basket key. Two of them at 39.00 give the 78.00
     * subtotal the tests check.
     */
    private static final String SHIRT = Mapped.SHIRT;

    private StorefrontStub storefront;
    private final BelritoApplication app = BelritoApplication.instance;
    /**
     * Set by review() and read by open() and answer(), so those helpers need review() to have run
     * first.
     */
    private CommonCheckoutActivity checkout;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        // No checkout is left on the application, so the basket's tap has to make a new one.
        app.setCheckout(null);
        // commit() writes synchronously, unlike apply(), so the activities built next already see
        // these preferences.
        app.preferences.edit().remove("checkoutIds").putString("email", "jane@belrito.test").commit();
        app.countryCurrency = Mapped.unitedStates();
        Mapped.storeShirt();
        LinkedHashMap<String, Integer> basket = new LinkedHashMap<>();
        basket.put(SHIRT, 2);
        app.saveBasket(basket);
    }

    @After
    public void tearDown() {
        app.setCheckout(null);
        app.clearCart();
        app.countryCurrency = null;
        app.selectedAddress = null;
        // theShippingTabAfterPickUpGoesBackToShipping changes deliveryType, so it is reset to the
        // shipping tab's value 0.
        app.deliveryType = 0;
        app.setCustomerLoggedIn(false);
        app.preferences.edit().remove("checkoutIds").remove("email").commit();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(CartItem.class);
            r.delete(ProductItem.class);
            r.delete(Customer.class);
        });
        StorefrontRun.stop(storefront);
    }

    /** The basket's checkout tap makes the checkout; the form's address ships by the first rate. */
    private CommonReviewFragment review() throws Exception {
        // setup() runs create, start and resume, so the checkout button is live when it is
        // clicked.
        CommonBasketActivity basket = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        basket.checkoutButton.performClick();
        // The tap starts the next screen only after the checkout request answers, so the test
        // waits for a started intent before reading it.
        StorefrontRun.await(() -> shadowOf(basket).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent peeked above, and the checkout screen is built
        // from it with whatever extras the basket put on it.
        checkout = Robolectric.buildActivity(CommonCheckoutActivity.class, shadowOf(basket).getNextStartedActivity()).setup().get();
        CommonShippingFragment form = (CommonShippingFragment) checkout.getSupportFragmentManager().findFragmentByTag("shipping");
        form.firstNameInput.setText("Jane");
        form.lastNameInput.setText("Doe");
        form.address1Input.setText("1 Main Street");
        form.cityInput.setText("Springfield");
        form.stateEditText.setText("Illinois");
        form.zipInput.setText("62701");
        form.countryInput.setText("United States");
        form.continueButton.performClick();
        // The review fragment appears only after the address and a rate have gone to the server.
        // The idle() after it runs the posted UI work, so the review's texts are set before it is
        // returned.
        StorefrontRun.await(() -> checkout.getSupportFragmentManager().findFragmentByTag("review") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (CommonReviewFragment) checkout.getSupportFragmentManager().findFragmentByTag("review");
    }

    /** The screen {@code row} opens from the review, started with the intent it was given. */
    private <T extends Activity> T open(View row, Class<T> screen) {
        row.performClick();
        // peek leaves the request in place, so answer() can take the same request later.
        Intent started = shadowOf(checkout).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the result {@code screen} finished with back to the review. */
    /** Hands the screen's result back to the checkout through a Parcel, as the device does. */
    private void answer(Activity screen) {
        ShadowActivity.IntentForResult request = shadowOf(checkout).getNextStartedActivityForResult();
        Intent result = shadowOf(screen).getResultIntent();
        // A screen that finished without result data has a null result intent, which is passed on
        // unchanged.
        if (result != null) {
            android.os.Parcel parcel = android.os.Parcel.obtain();
            result.writeToParcel(parcel, 0);
            // The Parcel is rewound before it is read; without this, createFromParcel would start
            // reading after the written data.
            parcel.setDataPosition(0);
            result = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
        // The result is delivered against the original request intent, so the checkout matches it
        // to the right row's request.
        shadowOf(checkout).receiveResult(request.intent, shadowOf(screen).getResultCode(), result);
    }

    /**
     * Measuring and laying out the list binds the rows that fit in 1080 by 4000, which
     * findViewHolderForAdapterPosition needs; a row below that height would come back null.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void theRatesOfTheAddressAreListedAndTheChosenOneReachesTheReview() throws Exception {
        CommonReviewFragment review = review();
        // Two shirts at 39.00 give a 78.00 subtotal.
        assertTrue(review.subtotalText.getText().toString().contains("78.00"));
        CommonSelectShippingActivity rates = open(review.shippingTitleText, CommonSelectShippingActivity.class);
        layOut(rates.recyclerView);
        // The address gets two rates, and the second of them, Express, is picked below.
        assertEquals(2, rates.adapter.getItemCount());
        View express = rates.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Express", ((TextView) express.findViewById(R.id.shippingTitleTv)).getText().toString());
        express.performClick();
        rates.findViewById(R.id.confirmButton).performClick();
        assertTrue(rates.isFinishing());
        answer(rates);
        // The checkout's rate update has finished once the review hides its progress view.
        StorefrontRun.await(() -> review.progressView.getVisibility() == View.GONE);
        assertEquals("shopify-Express-25.00", app.checkout.getShippingLine().getHandle());
        assertEquals("Express", review.shippingTitleText.getText().toString());
        assertTrue(review.subtotalText.getText().toString().contains("78.00"));
        // 78.00 plus the 25.00 Express rate makes the 103.00 total, while the subtotal stays at
        // 78.00.
        assertTrue(review.totalText.getText().toString().contains("103.00"));
    }

    @Test
    public void submitGoesOnToTheCheckoutsWebPage() throws Exception {
        CommonReviewFragment review = review();
        review.submitButton.performClick();
        // Runs the click's posted work, so the web checkout intent has been started when it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(checkout).getNextStartedActivity();
        // The expected class comes from the same ShopUtils lookup the app uses for "webCheckout".
        assertEquals(ShopUtils.getActivityClass("webCheckout", false).getName(), started.getComponent().getClassName());
        CommonWebCheckoutActivity web = Robolectric.buildActivity(CommonWebCheckoutActivity.class, started).setup().get();
        // The web page loaded is the checkout's web page on the store's domain.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith("https://belrito-test.myshopify.com/checkouts/"));
    }

    @Test
    public void aPaidCheckoutShowsItsOrderOnTheOrderScreenWhichCloses() throws Exception {
        // The customer's checkout has their e-mail, which an order needs.
        StorefrontRun.signIn();
        CommonReviewFragment review = review();
        // Submit pays this way with a card's vault id, which nothing in the first commit makes
        // (README); the payment is sent as submit would send it.
        ApiModels.Basket paid = app.checkout;
        // The payment is the checkout's paymentDue amount in the checkout's currency, so it covers
        // the full amount due.
        review.submitReview(paid.getId(), new ApiModels.MoneyInput(paid.getPaymentDue().getAmount(), paid.getCurrencyCode()),
                "key-1", app.getBillingAddress());
        StorefrontRun.await(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        Intent started = shadowOf(checkout).getNextStartedActivity();
        assertEquals(CommonCreateOrderActivity.class.getName(), started.getComponent().getClassName());
        // After payment the basket is emptied, the application drops the checkout and the checkout
        // screen closes.
        assertTrue(app.basketItems.isEmpty());
        assertNull(app.checkout);
        assertTrue(checkout.isFinishing());

        // The query's callback may run off the test thread, so its answer is handed over through
        // an AtomicReference and then awaited.
        AtomicReference<String> held = new AtomicReference<>();
        // Asks the server directly for the paid checkout's order name, so the order screen is
        // checked against the server's value.
        app.graphClient().queryGraph(ApiModels.query(ShopUtils.allContextList(), q -> q.builder.append("node(id:\""
                + paid.getId() + "\"){__typename,id,... on Checkout{order{id,name}}}"))).enqueue(response -> {
                    held.set(((ApiModels.Basket) ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) response)
                            .response.data).getNode()).getOrder().getName());
                    return null;
                });
        StorefrontRun.await(() -> held.get() != null);
        CommonCreateOrderActivity order = Robolectric.buildActivity(CommonCreateOrderActivity.class, started).setup().get();
        // The order screen, built from the started intent, shows that same order name.
        assertEquals(held.get(), order.orderNameText.getText().toString());
        order.findViewById(R.id.closeButton).performClick();
        assertTrue(order.isFinishing());
    }

    @Test
    public void aChosenAddressGoesOnTheCheckoutAndTheNoteComesBack() throws Exception {
        StorefrontRun.signIn();
        CommonReviewFragment review = review();

        CommonChooseAdressActivity book = open(review.addressText, CommonChooseAdressActivity.class);
        // The address book loads asynchronously, so the test waits for the adapter to have at
        // least the two saved addresses.
        StorefrontRun.await(() -> book.recyclerView.getAdapter() != null && book.recyclerView.getAdapter().getItemCount() >= 2);
        layOut(book.recyclerView);
        RecyclerView.ViewHolder toronto = null;
        // Searches the bound rows for the one whose texts contain Toronto, keeping the last match.
        // A row that is not laid out is null and skipped, and if no row matches, the click below
        // throws.
        for (int i = 0; i < book.recyclerView.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = book.recyclerView.findViewHolderForAdapterPosition(i);
            if (row != null && testsupport.ViewTexts.texts(row.itemView).contains("Toronto")) {
                toronto = row;
            }
        }
        toronto.itemView.performClick();
        book.saveButton.performClick();
        answer(book);
        // Waits for all three conditions, because the progress view can hide before the new
        // address is on app.checkout.
        StorefrontRun.await(() -> review.progressView.getVisibility() == View.GONE
                && app.checkout.getShippingAddress() != null && "Toronto".equals(app.checkout.getShippingAddress().getCity()));
        assertTrue(review.addressText.getText().toString().contains("Toronto"));
        // Choosing the address puts the Standard rate on the checkout.
        assertEquals("shopify-Standard-10.00", app.checkout.getShippingLine().getHandle());

        CommonOrderNoteActivity note = open(review.noteText, CommonOrderNoteActivity.class);
        note.noteEditText.setText("Leave at the door");
        note.findViewById(R.id.saveNoteButton).performClick();
        // Saving the note finishes the screen asynchronously, so answer() runs only after it has
        // finished.
        StorefrontRun.await(note::isFinishing);
        answer(note);
        // The note returned by the screen is shown in the review's note row.
        assertEquals("Leave at the door", review.noteText.getText().toString());
    }

    @Test
    public void backLeavesTheReviewForTheShippingStep() throws Exception {
        review();
        checkout.findViewById(R.id.backButton).performClick();
        // The fragment switch is posted, so the looper is idled before the shipping fragment's
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checkout.getSupportFragmentManager().findFragmentByTag("shipping").isVisible());
    }

    @Test
    public void theShippingTabAfterPickUpGoesBackToShipping() {
        // Built with no intent extras, and without a checkout, because only the tab switching is
        // tested.
        checkout = Robolectric.buildActivity(CommonCheckoutActivity.class).setup().get();
        CommonShippingFragment form = (CommonShippingFragment) checkout.getSupportFragmentManager().findFragmentByTag("shipping");
        // The second tab, pick-up, sets deliveryType to 1, and going back to the first tab sets it
        // to 0.
        form.secondTabLabel.performClick();
        assertEquals(1, app.deliveryType);
        form.firstTabLabel.performClick();
        assertEquals(0, app.deliveryType);
        assertEquals(View.VISIBLE, form.firstTabLayout.getVisibility());
        assertEquals(View.GONE, form.pickUpContainer.getVisibility());
        // Full alpha marks the first tab as the selected one.
        assertEquals(1f, form.firstTabLabel.getAlpha(), 0f);
    }
}
