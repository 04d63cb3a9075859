/*
 * Tests the notification inbox fragment, hosted in a ScanActivity, against a BackendStub seeded
 * with twelve extra notifications. setUp adds ten dated "old" rows and two newer product
 * notifications to the stub's list, and the test expects the first ten of fourteen in total,
 * newest first. open() adds the fragment, waits for that first page and lays out the list;
 * scrolling to row 9 and laying out again asks for the next page. read() checks the stub's store
 * to see which notifications were marked read, and the product test also starts a StorefrontStub
 * to resolve the variants it adds to the basket.
 */
package app.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.ScanActivity;
import com.belrito.base.fragment.CommonNotificationFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;

import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;
import storefront.StorefrontStub;

import backend.BackendStub;
import io.swagger.client.ApiClient;
import testsupport.StorefrontRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The notification inbox screen (job 19): it shows the back end's notifications newest first, pages
 * in more as the list reaches its end, and a tapped notification is marked read on the back end.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationInboxTest {
    /**
     * Its store holds the notification list that paging, marking read and the failure test use,
     * always accessed under a lock on the store.
     */
    private BackendStub backend;
    private ApiClient savedClient;

    @Before
    public void setUp() throws Exception {
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        JsonArray notifications = new JsonArray();
        // The days rise with i, so old9 is the newest of these ten and old0 the oldest, which is
        // why "Old 0" ends up last at index 13.
        for (int i = 0; i < 10; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", "old" + i);
            n.addProperty("title", "Old " + i);
            n.addProperty("message", "Message " + i);
            n.addProperty("date", "2024-01-1" + i + "T08:00:00Z");
            notifications.add(n);
        }
        // n3 and n4 are newer than every old row and n3 is newer than n4, so they take positions 0
        // and 1; n4 names a product the storefront does not have.
        notifications.add(JsonParser.parseString("{id:'n3',title:'Straw hats are back',message:'Get yours',"
                + "date:'2024-03-15T08:00:00Z',data:{type:'PRODUCT',shopifyProductId:'gid://shopify/Product/1003'}}"));
        notifications.add(JsonParser.parseString("{id:'n4',title:'An old favourite',message:'Gone now',"
                + "date:'2024-03-14T08:00:00Z',data:{type:'PRODUCT',shopifyProductId:'gid://shopify/Product/9999'}}"));
        synchronized (backend.store()) {
            backend.store().getAsJsonArray("notifications").addAll(notifications);
        }
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        savedClient = BelritoApplication.instance.apiClient;
        BelritoApplication.instance.apiClient = new ApiClient();
        BelritoApplication.instance.accessToken = PushMessageTest.token();
    }

    @After
    public void tearDown() {
        BelritoApplication.instance.apiClient = savedClient;
        BelritoApplication.instance.accessToken = null;
        // Empties the basket the product test fills.
        BelritoApplication.instance.saveBasket(new LinkedHashMap<>());
        System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
        backend.stop();
    }

    /**
     * Finds the notification by id under the store's lock; true only when a "read" field exists
     * and is true, and false for an id not in the list.
     */
    private boolean read(String id) {
        synchronized (backend.store()) {
            for (JsonElement n : backend.store().getAsJsonArray("notifications")) {
                JsonObject o = n.getAsJsonObject();
                if (o.get("id").getAsString().equals(id)) {
                    return o.has("read") && o.get("read").getAsBoolean();
                }
            }
        }
        return false;
    }

    /**
     * Only 600 pixels high, so the first layout binds some rows and scrolling to row 9 is what
     * reaches the end of the list.
     */
    private static void layout(androidx.recyclerview.widget.RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
    }

    /**
     * Waits both for the adapter to exist and for its first ten rows, since the adapter is created
     * asynchronously.
     */
    private static CommonNotificationFragment open() throws Exception {
        ScanActivity host = Robolectric.buildActivity(ScanActivity.class).setup().get();
        CommonNotificationFragment inbox = new CommonNotificationFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, inbox).commitNow();
        StorefrontRun.await(() -> inbox.notificationAdapter != null && inbox.notificationAdapter.getItemCount() == 10);
        layout(inbox.notificationRecycler);
        return inbox;
    }

    @Test
    public void theInboxPagesInAndATappedNotificationIsMarkedRead() throws Exception {
        CommonNotificationFragment inbox = open();
        // The first page was full, so more pages are expected and the next page index is 1.
        assertTrue(inbox.hasMore);
        assertEquals(1, inbox.page);

        // Position 2 is n2, after n3 and n4.
        View order = inbox.notificationRecycler.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Your order", ((TextView) order.findViewById(R.id.notificationTitle)).getText().toString());
        order.performClick();
        // Only the tapped notification is marked read; n1 stays unread.
        StorefrontRun.await(() -> read("n2"));
        assertFalse(read("n1"));

        // Reaching the last row pages in the four remaining rows; because that page had fewer than
        // ten, hasMore turns false.
        inbox.notificationRecycler.scrollToPosition(9);
        layout(inbox.notificationRecycler);
        StorefrontRun.await(() -> inbox.notificationAdapter.getItemCount() == 14);
        assertFalse(inbox.hasMore);
        assertEquals("Old 0", inbox.notificationAdapter.items.get(13).getTitle());
    }

    @Test
    public void aPageTheBackEndRefusesIsAskedForAgainOnTheNextScroll() throws Exception {
        CommonNotificationFragment inbox = open();
        // The back end fails the next page (its notification list is gone for a while).
        JsonArray all;
        synchronized (backend.store()) {
            // Removing the list makes the stub fail the next page request.
            all = backend.store().remove("notifications").getAsJsonArray();
        }
        inbox.notificationRecycler.scrollToPosition(9);
        layout(inbox.notificationRecycler);
        // The request starts during the layout pass; loading returns to false after the failure,
        // with the same ten rows.
        assertTrue(inbox.loading);
        StorefrontRun.await(() -> !inbox.loading);
        assertEquals(10, inbox.notificationAdapter.getItemCount());

        synchronized (backend.store()) {
            backend.store().add("notifications", all);
        }
        // Scrolling away and back triggers a new request; reaching 14 shows the refused page was
        // requested again rather than skipped.
        inbox.notificationRecycler.scrollToPosition(0);
        layout(inbox.notificationRecycler);
        inbox.notificationRecycler.scrollToPosition(9);
        layout(inbox.notificationRecycler);
        StorefrontRun.await(() -> inbox.notificationAdapter.getItemCount() == 14);
    }

    @Test
    public void aProductNotificationAddsItsProductToTheCart() throws Exception {
        // Adding a product needs its variant from the storefront, so this test starts a storefront
        // stub and stops it in finally.
        StorefrontStub storefront = StorefrontRun.start();
        try {
            CommonNotificationFragment inbox = open();
            View product = inbox.notificationRecycler.findViewHolderForAdapterPosition(0).itemView;
            View order = inbox.notificationRecycler.findViewHolderForAdapterPosition(2).itemView;
            // Only product notifications show the add-to-cart button; n2 is an order notification.
            assertEquals(View.GONE, order.findViewById(R.id.notificationAddToCart).getVisibility());
            assertEquals(View.VISIBLE, product.findViewById(R.id.notificationAddToCart).getVisibility());

            product.findViewById(R.id.notificationAddToCart).performClick();
            // A wait dialog shows while the variant is fetched; once it closes, quantity 1 of n3's
            // variant is in the basket.
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            StorefrontRun.await(() -> !wait.isShowing());
            assertEquals(Integer.valueOf(1), BelritoApplication.instance.getBasketItems().get("gid://shopify/ProductVariant/1003001"));

            // A product the store no longer has is said so.
            inbox.notificationRecycler.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.notificationAddToCart).performClick();
            // For n4 the lookup fails: the wait dialog closes, a different dialog replaces it, and
            // the basket keeps its single item.
            Dialog second = ShadowDialog.getLatestDialog();
            StorefrontRun.await(() -> !second.isShowing() && ShadowDialog.getLatestDialog() != second);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, BelritoApplication.instance.getBasketItems().size());
        } finally {
            StorefrontRun.stop(storefront);
        }
    }
}
