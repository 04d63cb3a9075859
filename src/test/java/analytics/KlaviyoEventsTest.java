/*
 * Robolectric test that turns on only Klaviyo with a public key, sends one product search through
 * EventTracker, and reads back the body that ServicesStub received. setUp starts the stub, writes
 * the flags and clears the AnalyticsTracker singleton, so the next tracker is built from these
 * flags; tearDown stops the stub.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrito.BelritoApplication;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import model.FeatureFlags;
import model.Settings2;
import services.ServicesStub;

/** Job 23, Klaviyo: a search is posted to Klaviyo's client events API with its properties and profile. */
@RunWith(RobolectricTestRunner.class)
public class KlaviyoEventsTest {

    private ServicesStub services;

    @Before
    public void setUp() throws Exception {
        services = ServicesStub.start();
        BelritoApplication.instance.preferences.edit().putString(FeatureFlags.KEY_INTEGRATIONS,
                "{\"klaviyo\":{\"active\":true,\"publicKey\":\"PK1\"}}").commit();
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(new Settings2()));
        AnalyticsTracker.instance = null;
    }

    @After
    public void tearDown() {
        services.stop();
    }

    @Test
    public void aProductSearchIsPostedToKlaviyo() throws Exception {
        EventTracker.getInstance().trackProductSearch("canvas bag", 3);
        // Polls at most 400 times, 25 ms apart, for about 10 seconds in all, idling the main
        // looper each round so posted work runs; if nothing arrives, the get(0) below fails.
        for (int i = 0; i < 400 && services.klaviyoEvents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals("Product Search On Mobile", services.klaviyoEventNames().get(0));
        // The event's properties and profile both sit under data.attributes of the first captured
        // body.
        JsonObject attributes = services.klaviyoEvents().get(0).getAsJsonObject("data").getAsJsonObject("attributes");
        JsonObject properties = attributes.getAsJsonObject("properties");
        assertEquals("canvas bag", properties.get("search_term").getAsString());
        assertEquals(3, properties.get("result_count").getAsInt());
        assertEquals("ANDROID", properties.get("channel").getAsString());
        String externalId = attributes.getAsJsonObject("profile").getAsJsonObject("data")
                .getAsJsonObject("attributes").get("external_id").getAsString();
        // Only the Android: prefix of the external id is fixed by this test.
        assertTrue(externalId.startsWith("Android:"));
    }
}
