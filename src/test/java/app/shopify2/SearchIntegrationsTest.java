/*
 * Switches on one search integration at a time by writing its JSON to the integrations preference,
 * then builds autocomplete or suggest URLs with SearchRequests, sends them and checks the returned
 * JSON for expected product names. setUp starts the storefront and services servers and stores
 * Settings2 with ten products per page in Realm; tearDown removes the preference, deletes the
 * settings and stops both servers, so no integration stays on for the next test. The last test
 * stops the services server first to check that an unreachable service reports false.
 */
package app.shopify2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrito.BelritoApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import io.realm.Realm;
import model.FeatureFlags;
import model.Settings2;
import services.ServicesStub;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * Job 8 through the search services: with each integration switched on, the search requests
 * (SearchRequests) reach that service's stand-in and its results and suggestions come back to the
 * search's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchIntegrationsTest {
    private StorefrontStub storefront;
    private ServicesStub services;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        services = ServicesStub.start();
        Settings2 settings = new Settings2();
        settings.setProductsPerPage(10);
        // The search requests are built with this Settings2 already present in Realm.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(settings));
    }

    @After
    public void tearDown() {
        BelritoApplication.instance.preferences.edit().remove(FeatureFlags.KEY_INTEGRATIONS).commit();
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(Settings2.class));
        services.stop();
        StorefrontRun.stop(storefront);
    }

    @Test
    public void searchSpringResultsComeBack() throws Exception {
        // Each JSON key names one integration and "active":true switches it on; the other fields
        // are that service's settings.
        switchOn("{\"searchspring\":{\"active\":true,\"siteId\":\"belrito\"}}");
        JSONObject results = send(SearchRequests.buildAutocompleteUrl("linen", null, new ArrayList<>(), 1, null));
        assertTrue(results.toString(), results.toString().contains("Linen shirt"));
        // Filtering is checked both ways: the matching product appears and an unrelated one does
        // not.
        assertFalse(results.toString(), results.toString().contains("Straw hat"));
    }

    @Test
    public void searchSpringSearchesTheWholeTypedQuery() throws Exception {
        switchOn("{\"searchspring\":{\"active\":true,\"siteId\":\"belrito\"}}");
        // The space and ampersand must reach the service inside one query value; an unencoded
        // ampersand would split the parameter, and the expected product comes from matching the
        // whole phrase.
        JSONObject results = send(SearchRequests.buildAutocompleteUrl("summer & cotton", null, new ArrayList<>(), 1, null));
        assertTrue(results.toString(), results.toString().contains("Cargo shorts"));
        assertFalse(results.toString(), results.toString().contains("Straw hat"));
    }

    @Test
    public void boostCommerceResultsAndSuggestionsComeBack() throws Exception {
        switchOn("{\"boostcommerce\":{\"active\":true}}");
        JSONObject results = send(SearchRequests.buildAutocompleteUrl("linen", null, new ArrayList<>(), 1, null));
        assertTrue(results.toString(), results.toString().contains("Linen shirt"));
        JSONObject suggestions = send(SearchRequests.buildSuggestUrl("lin", null));
        // Lower-casing lets the check find "linen" in any casing.
        assertTrue(suggestions.toString(), suggestions.toString().toLowerCase().contains("linen"));
    }

    @Test
    public void searchaniseResultsAndSuggestionsComeBack() throws Exception {
        switchOn("{\"searchanise\":{\"active\":true,\"apiKey\":\"belrito-key\"}}");
        // The page argument is 0 here, where the other integrations pass 1.
        JSONObject results = send(SearchRequests.buildAutocompleteUrl("linen", null, new ArrayList<>(), 0, null));
        assertTrue(results.toString(), results.toString().contains("Linen shirt"));
        JSONObject suggestions = send(SearchRequests.buildSuggestUrl("lin", null));
        assertTrue(suggestions.toString(), suggestions.toString().toLowerCase().contains("linen"));
    }

    @Test
    public void aFailedRequestReportsFalse() throws Exception {
        switchOn("{\"searchanise\":{\"active\":true,\"apiKey\":\"belrito-key\"}}");
        // the service cannot be reached
        services.stop();
        AtomicReference<Boolean> answer = new AtomicReference<>();
        SearchRequests.sendRequest(SearchRequests.buildAutocompleteUrl("linen", null, new ArrayList<>(), 0, null),
                (success, payload) -> answer.set(success));
        // Only the success flag is recorded, so the wait ends on any report, failed or not.
        StorefrontRun.await(() -> answer.get() != null);
        assertFalse(answer.get());
    }

    private static void switchOn(String integrations) {
        BelritoApplication.instance.preferences.edit().putString(FeatureFlags.KEY_INTEGRATIONS, integrations).commit();
    }

    /** Sends the request the way the search screens do and waits for the service's answer. */
    private static JSONObject send(String url) throws InterruptedException {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        SearchRequests.sendRequest(url, (success, payload) -> {
            // Asserted inside the callback; if it fails there, answer is never set and the wait
            // below does not see an answer.
            assertTrue("the service refused " + url, success);
            answer.set(payload);
        });
        StorefrontRun.await(() -> answer.get() != null);
        // The first payload element is the service's JSON answer.
        return (JSONObject) answer.get()[0];
    }
}
