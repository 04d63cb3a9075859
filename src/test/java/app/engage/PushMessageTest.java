/*
 * Checks that a received push message becomes a notification and is reported back to a local
 * back-end stub. Each test builds the messaging service under Robolectric, hands it a
 * RemoteMessage directly, and then inspects the shadow notification manager. The setup points the
 * API client at the stub and stores a real token from the stub's authentication call, so the
 * delivery report can reach the stub. The teardown restores the application's original client and
 * clears the token and base-path property, because those live on the shared application singleton.
 * Asynchronous effects, such as the delivery flag or an image download, are polled with
 * StorefrontRun.await instead of asserted at once.
 */
package app.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belrito.BelritoApplication;
import com.belrito.base.service.FirebaseMessageService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendStub;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import testsupport.StorefrontRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Pushes (job 19): a received push shows its notification, plain or with its picture, opening the
 * app with the push's data, and is reported delivered to the back end.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private BackendStub backend;
    private ApiClient savedClient;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // The stub is started before the base-path property is set, because the property needs the
        // stub's URL.
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        BelritoApplication app = BelritoApplication.instance;
        // The application's client is kept here and put back in tearDown, so later tests don't
        // keep talking to a stub that has been stopped.
        savedClient = app.apiClient;
        app.apiClient = new ApiClient();
        // The token is fetched here, after the property is set, so the request goes to this test's
        // stub.
        app.accessToken = token();
        // Tests read this shadow to see what was posted; Robolectric resets it between tests, so
        // each test starts with no notifications.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        BelritoApplication.instance.apiClient = savedClient;
        BelritoApplication.instance.accessToken = null;
        System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
        backend.stop();
    }

    /** A back-end token, as start-up's /authenticate step leaves it. */
    static String token() throws Exception {
        // A one-element array lets the anonymous callback hand its result back out. A local
        // variable captured by the callback would have to be final and could not be assigned.
        AuthenticateResponseDto[] answer = new AuthenticateResponseDto[1];
        // Both callbacks count the latch down, so a failure ends the wait too. In that case
        // answer[0] stays null and getToken throws.
        CountDownLatch done = new CountDownLatch(1);
        new AuthenticationEndpointsApi(new ApiClient()).b(new AuthenticateDto().setShop("belrito-test.myshopify.com"),
                new ApiCallback<AuthenticateResponseDto>() {
                    @Override
                    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> headers) {
                        done.countDown();
                    }

                    @Override
                    public void onSuccess(AuthenticateResponseDto result, int statusCode, Map<String, List<String>> headers) {
                        answer[0] = result;
                        done.countDown();
                    }

                    @Override
                    public void onUploadProgress(long bytesWritten, long contentLength, boolean finished) {
                    }

                    @Override
                    public void onDownloadProgress(long bytesRead, long contentLength, boolean finished) {
                    }
                });
        // The wait is capped at ten seconds, so a stub that never answers fails the test instead
        // of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer[0].getToken();
    }

    private static FirebaseMessageService service() {
        // create() runs the service's onCreate, so onMessageReceived is called on a started
        // service.
        return Robolectric.buildService(FirebaseMessageService.class).create().get();
    }

    private boolean delivered(String id) {
        // The store is read while holding its lock, because the delivery report is written while
        // the test is polling.
        synchronized (backend.store()) {
            for (JsonElement n : backend.store().getAsJsonArray("notifications")) {
                JsonObject o = n.getAsJsonObject();
                if (o.get("id").getAsString().equals(id)) {
                    // The first entry with a matching id decides the result. An entry without a
                    // "delivered" field counts as not delivered.
                    return o.has("delivered") && o.get("delivered").getAsBoolean();
                }
            }
        }
        // An id that is not in the store also reads as not delivered, so await keeps polling until
        // the report arrives.
        return false;
    }

    @Test
    public void aPushShowsItsNotificationAndIsReportedDelivered() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Your order");
        data.put("message", "Order <b>shipped</b>");
        data.put("notificationId", "n2");
        data.put("productId", "p1");
        // The message has data and no notification part, so the title and text come from the data
        // map.
        service().onMessageReceived(new RemoteMessage(data, null));

        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Your order", shadowOf(notification).getContentTitle().toString());
        // The markup in "Order <b>shipped</b>" is expected to be stripped, which leaves the plain
        // "Order shipped".
        assertEquals("Order shipped", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("p1", opens.getStringExtra("productId"));
        // The false default makes this fail if the extra is missing, not only if it is set to
        // false.
        assertTrue(opens.getBooleanExtra("pushEnabled", false));
        // The delivery report is sent in the background, so the test polls the stub's store until
        // n2 is marked delivered.
        StorefrontRun.await(() -> delivered("n2"));
    }

    @Test
    public void aPushWithAPictureShowsItBig() throws Exception {
        // Port 0 lets the system pick a free port. The real port is read back when the image URL
        // is built.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            // The bytes decoded from the Base64 literal are sent as image/png, and their length is
            // given up front as the response length.
            byte[] png = java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        images.start();
        try {
            // The notification's own image serves when the data has none.
            RemoteMessage.Notification shown = new RemoteMessage.Notification("Sale", "Half price today",
                    "http://127.0.0.1:" + images.getAddress().getPort() + "/sale.png");
            // The data map is empty, so the title, text and image all have to come from the
            // notification part.
            service().onMessageReceived(new RemoteMessage(Collections.emptyMap(), shown));
            // The picture is downloaded before the notification is posted, so the test waits for
            // the post. The image server is stopped only afterwards, in the finally block.
            StorefrontRun.await(() -> notifications.size() == 1);
        } finally {
            images.stop(0);
        }
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Sale", shadowOf(notification).getContentTitle().toString());
        // Notification.EXTRA_PICTURE is filled only by the big-picture style, so a non-null value
        // shows the image was attached.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void aPushWithoutTextShowsNothing() {
        // This message has a title but no message text.
        service().onMessageReceived(new RemoteMessage(Collections.singletonMap("title", "Only a title"), null));
        assertEquals(0, notifications.size());
    }
}
