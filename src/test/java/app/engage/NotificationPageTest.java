/*
 * Calls NotificationEndpointsApi.getNotificationsAsync directly against a BackendStub and catches
 * what NotificationCallback hands on as a three-element array. The lambda stores that array in a
 * one-element holder, and await() idles the main looper until the holder is filled, because the
 * callback runs on the main thread. The first test reads the stub's default notifications; the
 * second replaces them with a full page of ten.
 */
package app.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.shopify2.NotificationCallback;
import backend.BackendStub;
import io.realm.RealmList;
import io.swagger.client.ApiClient;
import io.swagger.client.api.NotificationEndpointsApi;
import model.KeyValueItem;
import model.PushSettings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The notification inbox's loading step (job 19): a page from the stand-in back end reaches the
 * list callback on the main thread as [next page, notifications, has more].
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPageTest {
    /**
     * Started for each test with the default data, which holds the notifications the first test
     * reads.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
        backend.stop();
    }

    /** Runs the main looper until the callback answered. */
    private static Object[] await(Object[][] answer) throws InterruptedException {
        // Up to 200 rounds of idling the looper plus a 50 ms sleep, roughly ten seconds, giving
        // the background request time to post its answer.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails with a message instead of returning null when no answer arrived.
        assertNotNull("no page reached the list", answer[0]);
        return answer[0];
    }

    @Test
    public void aPageArrivesNewestFirstWithItsDataAndTheNextPageIndex() throws Exception {
        // One-element holder so that the lambda can publish the array it receives.
        Object[][] answer = new Object[1][];
        new NotificationEndpointsApi(new ApiClient().setAccessToken(PushMessageTest.token())).getNotificationsAsync(0, 10,
                new NotificationCallback((success, payload) -> {
                    assertTrue(success);
                    // The callback is checked to run on the main thread, which is why await()
                    // idles the main looper.
                    assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
                    answer[0] = payload;
                }, 0));
        Object[] page = await(answer);

        // Asked for page 0, the answer reports 1 as the next page index.
        assertEquals(1, page[0]);
        RealmList<PushSettings> items = (RealmList<PushSettings>) page[1];
        // The default data holds two notifications.
        assertEquals(2, items.size());
        // Fewer than ten rows: the last page.
        assertFalse((Boolean) page[2]);
        // n2 comes before n1 because the list is sorted newest first.
        PushSettings newest = items.get(0);
        assertEquals("n2", newest.getId());
        assertEquals("Your order", newest.getTitle());
        assertEquals("Order shipped", newest.getMessage());
        // Text values stay as they are, other values are written as JSON.
        KeyValueItem type = newest.getData().get(0);
        assertEquals("type", type.getKey());
        assertEquals("ORDER", type.getValue());
        KeyValueItem count = newest.getData().get(2);
        assertEquals("count", count.getKey());
        assertEquals("2.0", count.getValue());
    }

    @Test
    public void aFullPageOfTenPromisesAnotherPage() throws Exception {
        // Ten rows with rising days; JsonObject.add with an existing key replaces the default
        // list, so the stub holds exactly ten.
        JsonArray notifications = new JsonArray();
        for (int i = 0; i < 10; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", "p" + i);
            n.addProperty("title", "Push " + i);
            n.addProperty("message", "Message " + i);
            n.addProperty("date", "2024-03-1" + i + "T08:00:00Z");
            notifications.add(n);
        }
        synchronized (backend.store()) {
            backend.store().add("notifications", notifications);
        }

        Object[][] answer = new Object[1][];
        new NotificationEndpointsApi(new ApiClient().setAccessToken(PushMessageTest.token())).getNotificationsAsync(0, 10,
                new NotificationCallback((success, payload) -> answer[0] = payload, 0));
        Object[] page = await(answer);

        // A page that fills its size of ten reports that another page may follow.
        assertEquals(10, ((RealmList<?>) page[1]).size());
        assertTrue((Boolean) page[2]);
    }
}
