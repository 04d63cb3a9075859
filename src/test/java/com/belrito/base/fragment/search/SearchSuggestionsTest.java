/*
 * Tests search suggestions on IntegrationSearchFilterActivity, with both a storefront stub and a
 * services stub running. Before each test a default ThemeEntity and Settings2 are stored in Realm,
 * and tearDown deletes them. A test can switch on one integration by writing its JSON to the
 * integrations preference before building the screen. suggestionsFor then types text without
 * submitting and waits until the suggestion fragment stops showing recent searches. The last test
 * submits queries and then clears the box to check the recent list.
 */
package com.belrito.base.fragment.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.IntegrationSearchFilterActivity;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import model.FeatureFlags;
import model.Settings2;
import model.ThemeEntity;
import services.ServicesStub;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Search suggestions (job 8): what is typed in the search screen's box brings the suggestions of
 * the Storefront's predictive search, or of SearchSpring, Boost Commerce or Searchanise when that
 * integration is on, into the suggestion list; a cleared box shows the recent searches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {
    private StorefrontStub storefront;
    /**
     * A second stub, alongside the storefront, that answers the integration searches; both are
     * stopped in tearDown.
     */
    private ServicesStub services;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        services = ServicesStub.start();
        // Stored before any screen is built, so every search screen finds a theme and a settings
        // row.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(new ThemeEntity());
            r.copyToRealmOrUpdate(new Settings2());
        });
    }

    @After
    public void tearDown() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(ThemeEntity.class);
            r.delete(Settings2.class);
        });
        services.stop();
        StorefrontRun.stop(storefront);
    }

    /**
     * commit() writes the preference synchronously, so a screen built right after this already
     * sees the integration switched on.
     */
    private static void integrations(String json) {
        BelritoApplication.instance.preferences.edit().putString(FeatureFlags.KEY_INTEGRATIONS, json).commit();
    }

    /** Types the text in a new search screen and waits for the suggestions to replace the recent searches. */
    private static List<String> suggestionsFor(String text) throws Exception {
        IntegrationSearchFilterActivity screen = Robolectric.buildActivity(IntegrationSearchFilterActivity.class).setup().get();
        // Passing false types the text without submitting it, so it asks for suggestions and does
        // not become a recent search.
        screen.searchView.setQuery(text, false);
        SearchRecentAndPopularFragments list = screen.suggestionFragment;
        // showingRecent turns false once the suggestions have replaced the recent list, and that
        // is the signal the results have arrived.
        StorefrontRun.await(() -> !list.showingRecent);
        // The adapter must show exactly the items the fragment holds.
        assertEquals(list.items.size(), list.recyclerView.getAdapter().getItemCount());
        // A copy is returned, so later changes to the fragment's list cannot change what the test
        // asserts.
        return new ArrayList<>(list.items);
    }

    @Test
    public void shopifyPredictiveSearchSuggestsForTheTypedText() throws Exception {
        List<String> suggestions = suggestionsFor("shirt");
        // With no integration set, suggestions come from the Storefront predictive search and must
        // match this list exactly.
        assertEquals(List.of("linen shirt"), suggestions);
    }

    @Test
    public void searchSpringSuggestsWhenItsIntegrationIsOn() throws Exception {
        integrations("{\"searchspring\":{\"active\":true,\"siteId\":\"belrito\"}}");
        List<String> suggestions = suggestionsFor("shirt");
        // The full suggestion list is the failure message, so a failing run shows what did come
        // back.
        assertTrue(suggestions.toString(), suggestions.contains("linen shirt"));
        assertTrue(suggestions.toString(), suggestions.contains("shirts"));
    }

    @Test
    public void boostCommerceSuggestsWhenItsIntegrationIsOn() throws Exception {
        integrations("{\"boostcommerce\":{\"active\":true}}");
        List<String> suggestions = suggestionsFor("straw");
        assertTrue(suggestions.toString(), suggestions.contains("straw hat"));
    }

    @Test
    public void searchaniseSuggestsWhenItsIntegrationIsOn() throws Exception {
        integrations("{\"searchanise\":{\"active\":true,\"apiKey\":\"belrito-key\"}}");
        List<String> suggestions = suggestionsFor("cargo");
        assertTrue(suggestions.toString(), suggestions.contains("cargo shorts"));
    }

    @Test
    public void aSubmittedTextIsARecentSearchThatAClearedBoxShows() throws Exception {
        IntegrationSearchFilterActivity screen = Robolectric.buildActivity(IntegrationSearchFilterActivity.class).setup().get();
        // Passing true submits each query: "linen", then "hat", then "linen" again.
        screen.searchView.setQuery("linen", true);
        screen.searchView.setQuery("hat", true);
        screen.searchView.setQuery("linen", true);
        // An empty, unsubmitted query switches the fragment back to recent searches.
        screen.searchView.setQuery("", false);
        SearchRecentAndPopularFragments list = screen.suggestionFragment;
        assertTrue(list.showingRecent);
        // The repeated "linen" is kept only once, so three submissions give two entries.
        assertEquals(List.of("linen", "hat"), list.items);
    }
}
