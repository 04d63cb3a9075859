/*
 * Runs the account pages with a customer signed in to the Storefront stub: forgot password,
 * logout, account deletion, profile edits, the order list with detail, tracking and reorder, the
 * address book and the guest order view. Most tests host CommonProfileFragment in a bare activity,
 * click a row, take the intent it started and build the next screen from that intent. Dialog
 * checks use dialogTexts and clickDialogButton, which read and press the latest dialog by its
 * text. A back-end stub is started only by tests that call startBackend, and tearDown undoes its
 * base path and token only in that case.
 */
package com.belrito.base.fragment;

import static testsupport.ViewTexts.click;
import static testsupport.ViewTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CommonForgotPasswordActivity;
import com.belrito.base.activity.CommonOrderDetailActivity;
import com.belrito.base.activity.CommonOrderTrackInfoActivity;
import com.belrito.base.activity.CommonProfileDetailActivity;
import com.belrito.base.activity.CommonReviewListActivityTest;
import com.belrito.base.activity.chat.MessageScreenActivity;

import com.google.gson.JsonArray;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import analytics.AnalyticsTracker;
import analytics.SessionManager;
import backend.BackendStub;
import app.shopify.ApiModels;
import app.shopify2.CustomerQueries;
import events.InitialDataLoadedEvent;
import io.realm.Realm;
import model.Customer;
import model.FeatureFlags;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * The account pages as a signed-in customer (jane@belrito.test on the Storefront stand-in) runs
 * them: forgot password, logout, edit profile, orders with their detail, tracking and reorder.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    private StorefrontStub storefront;
    private BackendStub backend;
    /**
     * The base path the shared API client had before startBackend changed it; tearDown puts it
     * back.
     */
    private String basePath;
    private final BelritoApplication app = BelritoApplication.instance;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        model.Settings2 settings = new model.Settings2();
        // Tests that call startBackend overwrite this settings row with their own copy.
        settings.setAppName("Belrito Test Shop");
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(settings);
            r.delete(Customer.class);
        });
    }

    @After
    public void tearDown() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.delete(Customer.class));
        app.setCustomerLoggedIn(false);
        // backend is null unless startBackend ran, so only those tests restore the client and stop
        // the server.
        if (backend != null) {
            app.apiClient.setBasePath(basePath);
            app.accessToken = null;
            backend.stop();
        }
        StorefrontRun.stop(storefront);
    }

    private static void idle() {
        // Runs main-looper work due within the next second, such as a finish or a dialog step
        // posted after a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts of the latest dialog's views, one a line. */
    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string while no dialog has been shown, so await predicates can poll
        // before the dialog exists without failing.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Clicks the latest dialog's button labelled {@code label}. */
    private static void clickDialogButton(String label) {
        // Fails with the label in its message when no view in the dialog shows that text.
        assertTrue("no button " + label, click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    private static void layout(RecyclerView list) {
        // An exact 1080 by 2000 measure and layout binds the list's view holders, so rows can be
        // found by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

    @Test
    public void forgotPasswordSendsTheResetMailThanksAndCloses() throws Exception {
        CommonForgotPasswordActivity screen = Robolectric.buildActivity(CommonForgotPasswordActivity.class).setup().get();
        screen.emailInput.setText("jane@belrito.test");
        screen.sendButton.performClick();
        // The success message comes in a dialog; OK dismisses it, and the screen has finished once
        // the looper has run.
        StorefrontRun.await(() -> dialogTexts().contains(app.getString(R.string.reset_password_alert_message_success)));
        clickDialogButton(app.getString(R.string.button_title_ok));
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordOfAnUnknownMailShowsTheStoreMessageAndStays() throws Exception {
        CommonForgotPasswordActivity screen = Robolectric.buildActivity(CommonForgotPasswordActivity.class).setup().get();
        screen.emailInput.setText("nobody@belrito.test");
        screen.sendButton.performClick();
        // The store's own error text is shown as it is, and the screen stays open for another try.
        StorefrontRun.await(() -> dialogTexts().contains("Could not find customer"));
        assertFalse(screen.isFinishing());
    }

    private CommonProfileFragment openProfile() {
        BelritoBaseActivity host = Robolectric.buildActivity(BelritoBaseActivity.class).setup().get();
        CommonProfileFragment profile = new CommonProfileFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        return profile;
    }

    @Test
    public void logoutAsksFirstThenForgetsTheCustomer() throws Exception {
        StorefrontRun.signIn();
        CommonProfileFragment profile = openProfile();
        // Signed in, the customer block is visible with the customer's first name.
        assertEquals(View.VISIBLE, profile.customerLayout.getVisibility());
        assertEquals("Jane", profile.nameText.getText().toString());
        profile.getView().findViewById(R.id.logoutRow).performClick();
        // The confirm button carries the logout title; after it, the session flag, the stored
        // Customer row and the saved email are all gone.
        clickDialogButton(app.getString(R.string.alert_title_logout));
        idle();
        assertFalse(app.loggedIn);
        assertNull(SessionManager.getCustomer(Realm.getDefaultInstance()));
        assertNull(app.preferences.getString("email", null));
    }

    /**
     * Starts the back-end stand-in, signs the app in to it as start-up does, and stores the
     * settings with account deletion on or off.
     */
    private void startBackend(boolean deletionEnabled) throws Exception {
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        // The old base path is saved before the client is pointed at the stub; together with the
        // fresh token this matches what start-up sets.
        basePath = app.apiClient.getBasePath();
        app.apiClient.setBasePath(backend.url());
        app.accessToken = CommonReviewListActivityTest.token(backend);
        model.Settings2 settings = new model.Settings2();
        settings.setAppName("Belrito Test Shop");
        // This flag picks the delete row's action: a confirmation dialog when on, a message screen
        // when off, as the next two tests show.
        settings.setAccountDeletionEnabled(deletionEnabled);
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(settings));
    }

    @Test
    public void deleteAccountAsksThenDeletesAtTheBackEndAndLogsOut() throws Exception {
        startBackend(true);
        StorefrontRun.signIn();
        CommonProfileFragment profile = openProfile();
        profile.getView().findViewById(R.id.deleteAccountRow).performClick();
        // The warning comes before anything is deleted; only OK sends the request.
        assertTrue(dialogTexts().contains(app.getString(R.string.chat_alert_message_warning_account_deletion)));
        clickDialogButton(app.getString(R.string.button_title_ok));
        idle();
        StorefrontRun.await(() -> dialogTexts().contains(app.getString(R.string.account_deletion_alert_message_success)));
        assertFalse(app.loggedIn);
        assertNull(SessionManager.getCustomer(Realm.getDefaultInstance()));
        // The back end's customers array is empty afterwards, so the deletion reached it.
        assertEquals(0, backend.store().getAsJsonArray("customers").size());
    }

    @Test
    public void refusedDeletionKeepsTheSessionAndDisabledDeletionOpensAMessageInstead() throws Exception {
        startBackend(true);
        StorefrontRun.signIn();
        // With the customer removed from the back end's store, the deletion request fails, so the
        // app shows the general error and keeps the session.
        backend.store().getAsJsonArray("customers").remove(0);
        CommonProfileFragment profile = openProfile();
        profile.getView().findViewById(R.id.deleteAccountRow).performClick();
        clickDialogButton(app.getString(R.string.button_title_ok));
        idle();
        StorefrontRun.await(() -> dialogTexts().contains(app.getString(R.string.ann_error_has_occured)));
        assertTrue(app.loggedIn);

        // Turning the flag off in the stored app config makes the same row open a message screen
        // carrying the account deletion subject.
        Realm.getDefaultInstance().executeTransaction(r -> SessionManager.getAppConfig(r).setAccountDeletionEnabled(false));
        profile.getView().findViewById(R.id.deleteAccountRow).performClick();
        Intent message = shadowOf(profile.getActivity()).getNextStartedActivity();
        assertEquals(MessageScreenActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(app.getString(R.string.message_account_delete_subject), message.getStringExtra("subject"));
    }

    @Test
    public void editProfileSavesTheNewNameAtTheStore() throws Exception {
        StorefrontRun.signIn();
        CommonProfileFragment profile = openProfile();
        profile.getView().findViewById(R.id.profileRow).performClick();
        // The profile row starts CommonProfileDetailActivity, whose container holds the edit form
        // filled from the signed-in customer.
        Intent opened = shadowOf(profile.getActivity()).getNextStartedActivity();
        assertEquals(CommonProfileDetailActivity.class.getName(), opened.getComponent().getClassName());

        CommonProfileDetailActivity detail = Robolectric.buildActivity(CommonProfileDetailActivity.class, opened).setup().get();
        CommonEditProfileFragment form = (CommonEditProfileFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Jane", form.firstNameInput.getText().toString());
        form.firstNameInput.setText("Janet");
        form.saveButton.performClick();
        // The hidden progress layout marks the save as done; the new first name is then in
        // preferences and a success dialog is shown.
        StorefrontRun.await(() -> form.progressLayout.getVisibility() == View.GONE);
        assertEquals("Janet", app.preferences.getString("firstName", null));
        assertTrue(dialogTexts().contains(app.getString(R.string.profile_update_alert_message_success)));
    }

    @Test
    public void editProfileWithATakenEmailShowsTheStoreMessage() throws Exception {
        StorefrontRun.signIn();
        AtomicReference<Object> created = new AtomicReference<>();
        // Creates a second customer at the store first, so that its email is taken; the callback
        // only records that an answer came.
        app.graphClient().mutateGraph(ApiModels.mutation(CustomerQueries.create("ann@belrito.test", "secret456", "Ann", "Lee")))
                .enqueue(response -> {
                    created.set(response);
                    return null;
                });
        StorefrontRun.await(() -> created.get() != null);
        CommonProfileDetailActivity detail = Robolectric.buildActivity(CommonProfileDetailActivity.class,
                new Intent().putExtra("from", "TYPE_PROFILE")).setup().get();
        CommonEditProfileFragment form = (CommonEditProfileFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container);
        form.emailInput.setText("ann@belrito.test");
        form.saveButton.performClick();
        StorefrontRun.await(() -> form.progressLayout.getVisibility() == View.GONE);
        // The store's error text is shown, and the saved email stays the signed-in customer's.
        assertTrue(dialogTexts().contains("Email has already been taken"));
        assertEquals("jane@belrito.test", app.preferences.getString("email", null));
    }

    private CommonOrderFragment openOrders() throws Exception {
        CommonProfileFragment profile = openProfile();
        profile.getView().findViewById(R.id.ordersRow).performClick();
        Intent opened = shadowOf(profile.getActivity()).getNextStartedActivity();
        CommonProfileDetailActivity detail = Robolectric.buildActivity(CommonProfileDetailActivity.class, opened).setup().get();
        CommonOrderFragment orders = (CommonOrderFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits for at least one order row, then idles so pending updates land before the list is
        // laid out.
        StorefrontRun.await(() -> orders.recyclerView.getAdapter() != null && orders.recyclerView.getAdapter().getItemCount() > 0);
        idle();
        layout(orders.recyclerView);
        return orders;
    }

    @Test
    public void ordersListOpensAnOrderAndItsTrackingPage() throws Exception {
        StorefrontRun.signIn();
        CommonOrderFragment orders = openOrders();
        RecyclerView list = orders.recyclerView;
        // The signed-in customer has two orders; #1001 has one line and a tracking page.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = orderRow(list, "#1001");
        first.performClick();
        Intent opened = shadowOf(orders.getActivity()).getNextStartedActivity();
        assertEquals(CommonOrderDetailActivity.class.getName(), opened.getComponent().getClassName());

        CommonOrderDetailActivity detail = Robolectric.buildActivity(CommonOrderDetailActivity.class, opened).setup().get();
        assertEquals("#1001", ((TextView) detail.findViewById(R.id.orderNameText)).getText().toString());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        detail.findViewById(R.id.trackButton).performClick();
        Intent track = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommonOrderTrackInfoActivity.class.getName(), track.getComponent().getClassName());
        CommonOrderTrackInfoActivity page = Robolectric.buildActivity(CommonOrderTrackInfoActivity.class, track).setup().get();
        assertEquals("https://track.belrito.test/1Z999", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void accountAddressBookAddsEditsAndDeletesAddresses() throws Exception {
        StorefrontRun.signIn();
        CommonProfileFragment profile = openProfile();
        profile.getView().findViewById(R.id.addressRow).performClick();
        Intent opened = shadowOf(profile.getActivity()).getNextStartedActivity();
        // Opened from the profile with MY_ACCOUNT, the book lists addresses without a save button.
        assertEquals("MY_ACCOUNT", opened.getStringExtra("from"));
        CommonChooseAdressActivity book = Robolectric.buildActivity(CommonChooseAdressActivity.class, opened).setup().get();
        RecyclerView list = book.recyclerView;
        StorefrontRun.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layout(list);
        assertEquals(View.GONE, book.saveButton.getVisibility());

        // Add and edit only start the form: their intents carry addressCreate with fromAccount, or
        // addressEdit with the address, and each is taken in turn.
        book.addButton.performClick();
        Intent create = shadowOf(book).getNextStartedActivity();
        assertEquals("addressCreate", create.getStringExtra("from"));
        assertTrue(create.getBooleanExtra("fromAccount", false));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editButton).performClick();
        Intent edit = shadowOf(book).getNextStartedActivity();
        assertEquals("addressEdit", edit.getStringExtra("from"));
        assertTrue(edit.hasExtra("address"));

        // Deleting the second of two addresses after confirming leaves only 5101, the first.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.deleteButton).performClick();
        clickDialogButton(app.getString(R.string.button_title_ok));
        idle();
        StorefrontRun.await(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("gid://shopify/MailingAddress/5101",
                ((CommonChooseAdressActivity.AddressAdapter) list.getAdapter()).addresses.get(0).getId().toString());
    }

    /** The row of order {@code name} in the laid-out list. */
    private static View orderRow(RecyclerView list, String name) {
        // Matches each bound row's order name, so the list must be laid out first. It returns null
        // when no row matches, and callers then fail on their next call on it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.orderNameText)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void reorderPutsTheOrdersLinesInTheBasketAndOpensIt() throws Exception {
        StorefrontRun.signIn();
        app.clearCart();
        CommonOrderFragment orders = openOrders();
        // Reordering #1001 puts two of variant 1001001 in the basket and nothing else, then starts
        // the basket screen that getActivityClass names.
        orderRow(orders.recyclerView, "#1001").findViewById(R.id.reorderButton).performClick();
        StorefrontRun.await(() -> shadowOf(orders.getActivity()).peekNextStartedActivity() != null);
        Intent basket = shadowOf(orders.getActivity()).getNextStartedActivity();
        assertEquals(analytics.ShopUtils.getActivityClass("basket", false).getName(), basket.getComponent().getClassName());
        assertEquals(Integer.valueOf(2), app.getCartQuantities().get("gid://shopify/ProductVariant/1001001"));
        assertEquals(1, app.getCartQuantities().size());
        idle();
        // After the looper runs, the order list's loading view is hidden again.
        assertEquals(View.GONE, orders.loadingView.getVisibility());
        // The cart lives on the shared application, so it is emptied again here.
        app.clearCart();
    }

    @Test
    public void reorderWithAttributionOnSkipsALineWhoseProductIsGone() throws Exception {
        // Order #1002 also held a scarf, whose product the store has since deleted.
        JsonObject store = JsonParser.parseString(new String(Files.readAllBytes(StorefrontStub.DEFAULT_DATA.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Takes order index 1, #1002, of the first customer, copies its second line and points the
        // copy at variant 1999999, which the reorder is expected to skip.
        JsonArray lines = store.getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("orders")
                .get(1).getAsJsonObject().getAsJsonArray("lineItems");
        JsonObject scarf = lines.get(1).deepCopy().getAsJsonObject();
        scarf.addProperty("title", "Scarf");
        scarf.addProperty("variantId", "gid://shopify/ProductVariant/1999999");
        lines.add(scarf);
        // The edited data goes to a temporary file, and the stub is restarted on it in place of
        // the one setUp started; tearDown stops the new one.
        File data = File.createTempFile("store", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), store.toString().getBytes(StandardCharsets.UTF_8));
        StorefrontRun.stop(storefront);
        storefront = StorefrontRun.start(data);
        // Adjust (with a reorder event token) and Branch on, as start-up stores and starts them.
        String eventMap = Base64.getEncoder().encodeToString("{\"order_reordered\":\"reotok\"}".getBytes(StandardCharsets.UTF_8));
        // eventMapFile holds the event map as Base64 text of its JSON; both integrations are saved
        // as active.
        FeatureFlags.saveIntegrations(JsonParser.parseString("{\"adjust\":{\"active\":true,\"appToken\":\"abcdefghijkl\","
                + "\"eventMapFile\":\"" + eventMap + "\"},\"branch\":{\"active\":true,\"branchKey\":\"key_test_belrito\"}}")
                .getAsJsonObject());
        // Posts the event start-up sends once initial data is loaded, now that the flags are
        // saved, and clears the static tracker instance; it is cleared again at the end so it does
        // not reach other tests.
        EventBus.getDefault().post(new InitialDataLoadedEvent());
        AnalyticsTracker.instance = null;
        StorefrontRun.signIn();
        app.clearCart();

        CommonOrderFragment orders = openOrders();
        orderRow(orders.recyclerView, "#1002").findViewById(R.id.reorderButton).performClick();
        StorefrontRun.await(() -> shadowOf(orders.getActivity()).peekNextStartedActivity() != null);
        // Only the order's lines whose products still exist reach the basket, two in all, and the
        // scarf's variant is absent.
        assertEquals(2, app.getCartQuantities().size());
        assertFalse(app.getCartQuantities().containsKey("gid://shopify/ProductVariant/1999999"));
        idle();
        app.clearCart();
        AnalyticsTracker.instance = null;
    }

    @Test
    public void guestOrdersShowTheEmptyView() throws Exception {
        // With no sign-in, opening the orders page directly as a guest shows the empty view.
        CommonProfileDetailActivity detail = Robolectric.buildActivity(CommonProfileDetailActivity.class,
                new Intent().putExtra("from", "TYPE_ORDERS")).setup().get();
        CommonOrderFragment orders = (CommonOrderFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.VISIBLE, orders.emptyView.getVisibility());
    }
}
