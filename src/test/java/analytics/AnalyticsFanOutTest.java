/*
 * Robolectric test that turns on UXCam and Matomo in the integrations preference, with the
 * in-house client and the other integrations off, then sends one showcase-view event through
 * EventTracker. It checks which recorders received the event. setUp writes the preference and a
 * Settings2 row whose app name the Matomo hit must carry. It also nulls the AnalyticsTracker
 * singleton and the application's Matomo tracker, so both are built again from this configuration.
 * UXCam and the client are checked against counts taken before the call, because their lists can
 * hold entries from earlier tests.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrito.BelritoApplication;
import com.uxcam.UXCam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import io.realm.Realm;
import model.AnalyticsEvent;
import model.FeatureFlags;
import model.Settings2;

/** Job 23: an event fans out to the integrations the store turned on, and to no other. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFanOutTest {

    @Before
    public void setUp() {
        BelritoApplication.instance.preferences.edit().putString(FeatureFlags.KEY_INTEGRATIONS,
                "{\"uxcam\":{\"active\":true},"
                        + "\"matomo\":{\"active\":true,\"siteId\":\"7\",\"matomoUrl\":\"https://stats.example\"},"
                        + "\"analytics\":{\"active\":false},\"branch\":{\"active\":false},"
                        + "\"adjust\":{\"active\":false},\"appsflyer\":{\"active\":false}}").commit();
        Settings2 settings = new Settings2();
        settings.setAppName("Belrito Test Shop");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(settings));
        // Nulling the cached tracker makes the next use build a new one, which is expected to
        // follow the flags written above.
        AnalyticsTracker.instance = null;
        BelritoApplication.instance.matomoTracker = null;
    }

    @Test
    public void showcaseViewReachesTheEnabledTrackersOnly() {
        // Counts taken before the event; the assertions compare growth, not absolute sizes.
        int uxcamBefore = UXCam.getLoggedEvents().size();
        int clientBefore = AnalyticsClient.getInstance().getEvents().size();

        EventTracker.getInstance().trackShowcaseItemView("Summer sale", "42");

        List<Map.Entry<String, Map<String, Object>>> uxcam = UXCam.getLoggedEvents();
        assertEquals(uxcamBefore + 1, uxcam.size());
        Map.Entry<String, Map<String, Object>> logged = uxcam.get(uxcam.size() - 1);
        assertEquals(AnalyticsEvent.EventAction.SHOWCASE_ITEM_VIEW.toString(), logged.getKey());
        assertEquals(AnalyticsEvent.EventSource.SHOWCASE.toString(), logged.getValue().get("category"));

        // Matomo: one event hit on the shared tracker, with the visit's custom variables.
        List<TrackMe> hits = BelritoApplication.instance.matomoTracker.getTracked();
        // Exactly one hit is expected, because the Matomo tracker was nulled in setUp and the list
        // starts empty for this test.
        assertEquals(1, hits.size());
        assertEquals(AnalyticsEvent.EventAction.SHOWCASE_ITEM_VIEW.toString(), hits.get(0).get(QueryParams.EVENT_ACTION));
        // The app name stored in setUp must appear in the visit-scope custom variables of the hit.
        assertTrue(hits.get(0).get(QueryParams.VISIT_SCOPE_CUSTOM_VARIABLES).contains("Belrito Test Shop"));

        // The in-house client is off: it receives nothing.
        assertEquals(clientBefore, AnalyticsClient.getInstance().getEvents().size());
    }
}
