/*
 * Robolectric tests of how AnalyticsTracker shapes order and page-view data for Matomo and the
 * in-house AnalyticsClient. setUp turns on Matomo and the client, stores an empty Settings2 and
 * clears both cached trackers, so each test starts from these flags. The assertions read only the
 * most recent Matomo hit and the most recent client event, so earlier events do not affect them.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belrito.BelritoApplication;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.shopify.ApiModels;
import io.realm.Realm;
import model.FeatureFlags;
import model.Settings2;

/** The rules the analytics fan-out rests on: order amounts, ids cut at "?", page-view metadata. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsRulesTest {

    @Before
    public void setUp() {
        BelritoApplication.instance.preferences.edit().putString(FeatureFlags.KEY_INTEGRATIONS,
                "{\"matomo\":{\"active\":true,\"siteId\":\"7\"},\"analytics\":{\"active\":true}}").commit();
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(new Settings2()));
        AnalyticsTracker.instance = null;
        BelritoApplication.instance.matomoTracker = null;
    }

    /**
     * Assumes at least one event was recorded; with an empty list, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static AnalyticsClient.Event lastClientEvent() {
        List<AnalyticsClient.Event> events = AnalyticsClient.getInstance().getEvents();
        return events.get(events.size() - 1);
    }

    @Test
    public void aPlacedOrderReachesMatomoInCentsWithTaxAndShippingApart() {
        // The basket supplies every amount checked below: a total of 110.00, a subtotal of 100.00,
        // tax of 5.00, and one line of three items at 39.99.
        BelritoApplication.instance.checkout = new ApiModels.Basket(JsonParser.parseString(
                "{\"id\":\"gid://shopify/Checkout/c1?key=k\",\"currencyCode\":\"EUR\","
                        + "\"totalPrice\":{\"amount\":\"110.00\",\"currencyCode\":\"EUR\"},"
                        + "\"subtotalPrice\":{\"amount\":\"100.00\",\"currencyCode\":\"EUR\"},"
                        + "\"totalTax\":{\"amount\":\"5.00\",\"currencyCode\":\"EUR\"},"
                        + "\"lineItems\":{\"edges\":[{\"node\":{\"title\":\"Shirt\",\"quantity\":3,\"variant\":{\"id\":\"gid://shopify/ProductVariant/1\","
                        + "\"price\":{\"amount\":\"39.99\",\"currencyCode\":\"EUR\"}}}}]}}").getAsJsonObject());

        // The id carries a query part, which the client event must drop.
        AnalyticsTracker.getInstance().trackOrderCreated("1001?key=ab");

        List<TrackMe> hits = BelritoApplication.instance.matomoTracker.getTracked();
        TrackMe order = hits.get(hits.size() - 1);
        assertEquals("110.00", order.get(QueryParams.REVENUE));
        assertEquals("100.00", order.get(QueryParams.SUBTOTAL));
        assertEquals("5.00", order.get(QueryParams.TAX));
        // The expected shipping is what remains of the total: 110.00 − 100.00 − 5.00 = 5.00.
        assertEquals("5.00", order.get(QueryParams.SHIPPING));
        // The in-house client gets the order under its id cut at "?".
        AnalyticsClient.Event success = lastClientEvent();
        assertEquals("orderSuccess", success.name);
        assertEquals("1001", success.properties.get("orderId"));
        // Three at 39.99 make 119.97; the subtotal of 100 leaves a discount of 19.97.
        assertEquals(110.0, success.properties.get("totalAmount"));
        assertEquals(19.97, success.properties.get("discountAmount"));
        // After the order is tracked, checkoutInfo is expected to be left as an empty string.
        assertEquals("", BelritoApplication.instance.checkoutInfo);
    }

    @Test
    public void pageAndOrderViewsCarryOnlyTheirKnownIds() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();

        // "77?t=9" is expected to give id "77" and entity "order"; the screen name passed second
        // is not asserted.
        tracker.trackOrderView("77?t=9", "order_detail");
        Map<String, Object> order = lastClientEvent().properties;
        assertEquals("77", order.get("id"));
        assertEquals("order", order.get("entity"));

        // An empty URL leaves the url key out, rather than storing an empty value.
        tracker.trackPageWithIdUrl("page", "p1", "");
        Map<String, Object> page = lastClientEvent().properties;
        assertEquals("p1", page.get("id"));
        assertFalse(page.containsKey("url"));

        // Even a full URL with a null id adds no url key; only that absence is checked.
        tracker.trackPageWithIdUrl("page", null, "https://shop.example/pages/p1");
        assertFalse(lastClientEvent().properties.containsKey("url"));
    }
}
