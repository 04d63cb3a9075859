/*
 * Runs the app's local push workers and its analytics trackers against settings written to Realm,
 * then inspects the notifications and SDK queues that result. storeSettings writes the offline
 * notification texts. The workers are built with hand-made WorkerParameters and doWork is called
 * directly on the test thread. The integrations JSON in preferences decides which attribution SDKs
 * start, and AnalyticsTracker.instance is cleared so the next getInstance picks up the current
 * integrations. The teardown deletes the Realm rows and the integrations entry and turns the
 * abandon flag off again.
 */
package app.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.adjust.sdk.ActivityPackage;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.ScanActivity;
import com.belrito.base.service.AbandonWorker;
import com.belrito.base.service.WelcomePushWorker;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import analytics.AnalyticsClient;
import analytics.AnalyticsTracker;
import analytics.EventTracker;
import backend.BackendStub;
import io.branch.referral.Branch;
import io.realm.Realm;
import io.realm.RealmList;
import io.swagger.client.ApiClient;
import model.FeatureFlags;
import model.OfflineNotification;
import model.Settings2;
import testsupport.StorefrontRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Local pushes and the trackers behind pushes and events: the abandoned-cart and welcome pushes
 * show their own texts from the back end's settings (the welcome push once), the attribution SDKs
 * start for the integrations that are on (and only for them), and an opened push reports its ids.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTrackingTest {
    private BelritoApplication app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = BelritoApplication.instance;
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Clearing the shared tracker forces each test to build a fresh one from its own settings.
        AnalyticsTracker.instance = null;
    }

    @After
    public void tearDown() {
        // Both Realm classes are deleted in one transaction, so no pushes or settings carry over
        // to the next test.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(OfflineNotification.class);
        });
        app.preferences.edit().remove(FeatureFlags.KEY_INTEGRATIONS).commit();
        app.isAbandonEnabled = false;
        AnalyticsTracker.instance = null;
    }

    /** The shop settings with the local pushes set-up stores from the back end's offline notifications. */
    private static void storeSettings(String... typeTitleMessage) {
        // The arguments are read in groups of three: type, title, message. With no arguments the
        // settings hold an empty push list. A count that is not a multiple of three throws
        // ArrayIndexOutOfBoundsException.
        Settings2 settings = new Settings2();
        RealmList<OfflineNotification> pushes = new RealmList<>();
        for (int i = 0; i < typeTitleMessage.length; i += 3) {
            OfflineNotification push = new OfflineNotification();
            push.setType(typeTitleMessage[i]);
            push.setTitle(typeTitleMessage[i + 1]);
            push.setMessage(typeTitleMessage[i + 2]);
            pushes.add(push);
        }
        settings.setOfflineNotifications(pushes);
        // The settings are written to the default Realm in a transaction. The workers read their
        // texts from there.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(settings));
    }

    private static WorkerParameters parameters() {
        // These are the minimum parameters a Worker needs: a random id, empty input data, no tags
        // and run attempt 0. The executors and factories WorkManager would normally supply are
        // left null, because doWork is called directly.
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null);
    }

    private Notification lastNotification() {
        List<Notification> all = notifications.getAllNotifications();
        // This takes the most recently posted notification. If nothing was posted, get(-1) throws,
        // which fails the test.
        return all.get(all.size() - 1);
    }

    @Test
    public void abandonedCartAndWelcomePushesShowTheirOwnTexts() {
        storeSettings("WELCOME", "Welcome aboard", "Ten percent off your first order",
                "ABANDONED_CART", "Your basket is waiting", "Two items are still in it");
        // Abandoned-cart reminders are posted only while this flag is on. The next test covers the
        // flag being off.
        app.isAbandonEnabled = true;

        // doWork runs on the test thread, so the notification has already been posted when the
        // next line asserts.
        new AbandonWorker(app, parameters()).doWork();
        assertEquals("Your basket is waiting", shadowOf(lastNotification()).getContentTitle().toString());
        // The abandonCart extra on the notification's intent lets the app tell which push was
        // opened.
        assertTrue(shadowOf(lastNotification().contentIntent).getSavedIntent().getBooleanExtra("abandonCart", false));

        // Notification ids are the time to the second: two posts may land in either order.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        new WelcomePushWorker(app, parameters()).doWork();
        assertEquals("Welcome aboard", shadowOf(lastNotification()).getContentTitle().toString());
        // The welcome notification carries welcomePush, not abandonCart, so the two pushes can be
        // told apart when opened.
        assertTrue(shadowOf(lastNotification().contentIntent).getSavedIntent().getBooleanExtra("welcomePush", false));
        // The welcome push is posted once: a second run posts nothing.
        new WelcomePushWorker(app, parameters()).doWork();
        // One notification left means the second run posted nothing, since the abandoned-cart one
        // was cancelled earlier.
        assertEquals(1, notifications.size());
    }

    @Test
    public void noAbandonedCartPushWhileTheReminderIsOff() {
        // The settings do hold an abandoned-cart push, so the only thing stopping the post is the
        // flag.
        storeSettings("ABANDONED_CART", "Your basket is waiting", "Two items are still in it");
        app.isAbandonEnabled = false;
        new AbandonWorker(app, parameters()).doWork();
        assertEquals(0, notifications.size());
    }

    @Test
    public void attributionSdksStartOnlyForTheIntegrationsThatAreOn() throws Exception {
        // The event map tells the Adjust integration which event token to use for
        // showcase_item_view (sivtok). It is stored Base64-encoded, as the integrations JSON
        // expects.
        String eventMap = Base64.getEncoder().encodeToString("{\"showcase_item_view\":\"sivtok\"}".getBytes(StandardCharsets.UTF_8));
        // The same %1$s placeholder fills both "active" fields, so a single String.format turns
        // both integrations on or off together.
        String integrations = "{\"adjust\":{\"active\":%1$s,\"appToken\":\"abcdefghijkl\",\"eventMapFile\":\"" + eventMap + "\"},"
                + "\"branch\":{\"active\":%1$s,\"branchKey\":\"key_test_belrito\"}}";
        // Settings are stored with no pushes, so only the integrations differ between the two
        // halves of the test.
        storeSettings();

        // Off: nothing starts, and the event goes to neither.
        app.preferences.edit().putString(FeatureFlags.KEY_INTEGRATIONS, String.format(integrations, "false")).commit();
        EventTracker.getInstance().trackShowcaseItemView("Summer sale", "42");
        // (Branch stays started for the run once a link test started it: its queue tells.)
        assertFalse(branchQueue().contains("showcase_item_view"));
        // A null queue means Adjust has not saved any packages at all.
        assertNull(adjustQueue());

        // On: start-up stores the integrations and says so (InitialDataLoadedEvent), which starts both, and
        // the event reaches their request queues. (The device grants the manifest's INTERNET permission,
        // which Adjust checks.)
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        // This is how start-up saves the integrations, and the next line posts the event that
        // follows it.
        FeatureFlags.saveIntegrations(com.google.gson.JsonParser.parseString(String.format(integrations, "true")).getAsJsonObject());
        org.greenrobot.eventbus.EventBus.getDefault().post(new events.InitialDataLoadedEvent());
        // The tracker is built again after the integrations change, so the event goes through the
        // trackers that are now on.
        AnalyticsTracker.instance = null;
        EventTracker.getInstance().trackShowcaseItemView("Summer sale", "42");
        assertNotNull(Branch.getInstance());
        StorefrontRun.await(() -> branchQueue().contains("showcase_item_view"));
        // Adjust writes its queue in the background, so the test polls for a package whose
        // event_token is sivtok.
        StorefrontRun.await(() -> adjustEvent("sivtok") != null);
        // The product id 42 is expected in the callback parameters as a quoted JSON string.
        assertTrue(adjustEvent("sivtok").getParameters().get("callback_params").contains("\"42\""));
    }

    /** What Branch keeps to send (its saved request queue). */
    private String branchQueue() {
        // The empty default means a Branch instance that has saved nothing still reads as "does
        // not contain the event".
        return app.getSharedPreferences("BNC_Server_Request_Queue", Context.MODE_PRIVATE).getString("BNCServerRequestQueue", "");
    }

    /** What Adjust keeps to send (its persisted package queue), or null when it keeps nothing. */
    private List<?> adjustQueue() {
        return com.adjust.sdk.Util.readObject(app, "AdjustIoPackageQueue", "Package queue", List.class);
    }

    private ActivityPackage adjustEvent(String token) {
        List<?> queue = adjustQueue();
        // A null queue is treated as empty, so adjustEvent returns null instead of throwing.
        for (Object item : queue != null ? queue : Collections.emptyList()) {
            // The cast assumes every item in the queue is an ActivityPackage.
            ActivityPackage sent = (ActivityPackage) item;
            if (token.equals(sent.getParameters().get("event_token"))) {
                return sent;
            }
        }
        return null;
    }

    @Test
    public void anOpenedPushReportsItsPushAndGroupIds() throws Exception {
        // This test starts its own stub, because the opened-push report needs a back end and the
        // other tests here don't.
        BackendStub backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        // The application's existing client is pointed at the stub as well, since the system
        // property affects only clients created afterwards.
        app.apiClient.setBasePath(backend.url());
        try {
            // Only the analytics integration is turned on, so the opened push is recorded through
            // AnalyticsClient.
            app.preferences.edit().putString(FeatureFlags.KEY_INTEGRATIONS, "{\"analytics\":{\"active\":true}}").commit();
            storeSettings();
            // Events recorded before the launch are skipped, so only this launch's events are
            // searched.
            int before = AnalyticsClient.getInstance().getEvents().size();
            ScanActivity launcher = Robolectric.buildActivity(ScanActivity.class, new Intent().putExtra("pushEnabled", true)
                    .putExtra("notificationId", "n1").putExtra("groupId", "g7")).setup().get();
            // Calling onAppOpened directly runs the start-up step that reads the push extras from
            // the launch intent.
            launcher.initializer.onAppOpened();

            AnalyticsClient.Event opened = null;
            for (AnalyticsClient.Event event : AnalyticsClient.getInstance().getEvents().subList(before,
                    AnalyticsClient.getInstance().getEvents().size())) {
                // The loop keeps the last event with this name, so if several are found, the
                // newest one is checked.
                opened = "shopneyPush".equals(event.name) ? event : opened;
            }
            assertNotNull(opened);
            assertEquals("opened", opened.properties.get("action"));
            assertEquals("n1", opened.properties.get("pushId"));
            assertEquals("g7", opened.properties.get("groupId"));
        } finally {
            System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
            backend.stop();
        }
    }
}
