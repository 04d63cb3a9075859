/*
 * Runs the search screen against a storefront stub and a stub of the search services, with one
 * search integration switched on through a JSON feature flag in the preferences. searchSummer()
 * sets the flag and submits "summer". searchAndFilter() then checks the four results, opens the
 * filters screen from the service's answer, picks Hats, and feeds the screen's result back so the
 * search runs again narrowed. The other tests cover a refused search, whose loading ends with no
 * results, and the loading of a second page as the list scrolls.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;
import com.belrito.base.fragment.filters.FilterListTypeFragment;
import com.belrito.theme3.adapter.Theme3ItemListAdapter;
import com.belrito.theme3.fragment.Theme3CategoryFragment;

import theme3listeners.CategoryScrollListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import io.realm.Realm;
import model.FeatureFlags;
import model.ProductItem;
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
 * Search with a search integration on (job 8): the typed text shows SearchSpring's, Boost
 * Commerce's or Searchanise's products on the search screen, and the filters of that service's
 * answer reach the filters screen, where a chosen value runs the search again narrowed by it.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegrationSearchResultsTest {
    private StorefrontStub storefront;
    /**
     * Stub of the search services; the paging test replaces it with one that serves edited data.
     */
    private ServicesStub services;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        // Each test starts both stubs and stores the theme and settings rows in Realm; tearDown
        // undoes all of these.
        services = ServicesStub.start();
        Settings2 settings = new Settings2();
        // the page size set-up stores from the back end's settings
        settings.setProductsPerPage(StorefrontRun.initialData().a().getProductsPerPage());
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(new ThemeEntity());
            r.copyToRealmOrUpdate(settings);
        });
    }

    @After
    public void tearDown() {
        // Removes the integration flag so later tests run with no integration on.
        BelritoApplication.instance.preferences.edit().remove(FeatureFlags.KEY_INTEGRATIONS).commit();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(ThemeEntity.class);
            r.delete(Settings2.class);
        });
        services.stop();
        StorefrontRun.stop(storefront);
    }

    /** The titles a result list shows, in order. */
    static List<String> titles(Theme3CategoryFragment list) {
        List<String> titles = new ArrayList<>();
        for (ProductItem item : ((Theme3ItemListAdapter) list.adapter).items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    private static void tap(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Turns the integration on and submits "summer" on the search screen. */
    private static IntegrationSearchFilterActivity searchSummer(String integration) {
        // commit() writes the flag synchronously, so it is already stored when the screen is built
        // on the next line.
        BelritoApplication.instance.preferences.edit().putString(FeatureFlags.KEY_INTEGRATIONS, integration).commit();
        IntegrationSearchFilterActivity screen = Robolectric.buildActivity(IntegrationSearchFilterActivity.class).setup().get();
        // Passing false only sets the text; submitSearch() then runs the search itself.
        screen.searchView.setQuery("summer", false);
        screen.submitSearch();
        return screen;
    }

    /** Submits "summer" with the integration on, then narrows the results to hats on the filters screen. */
    private void searchAndFilter(String integration) throws Exception {
        IntegrationSearchFilterActivity screen = searchSummer(integration);
        Theme3CategoryFragment results = (Theme3CategoryFragment) screen.resultFragment;
        // Waits both for the list's loading to end and for the service's answer to be kept on the
        // screen, since the filters come from that answer.
        StorefrontRun.await(() -> results.progressBar.getVisibility() == View.GONE && screen.searchResponse != null);
        List<String> found = titles(results);
        // The found titles are the failure message, so a wrong count shows what came back.
        assertEquals(found.toString(), 4, found.size());
        assertTrue(found.containsAll(Arrays.asList("Linen shirt", "Straw hat", "Cargo shorts", "Flip flops")));
        // The service's answer brought filters, so the filter button is shown.
        assertFalse(screen.filterList.isEmpty());
        assertEquals(View.VISIBLE, screen.filterTitleText.getVisibility());

        // the filter button opens the filters screen with the service's filters
        screen.filterTitleText.performClick();
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        CommonFiltersActivity filters = Robolectric.buildActivity(CommonFiltersActivity.class, open).setup().get();
        FilterCategoriesFragment first = (FilterCategoriesFragment) filters.getSupportFragmentManager().findFragmentById(filters.container.getId());
        String items = " " + filters.getString(R.string.search_filter_text_items);
        StorefrontRun.await(() -> first.progressBar.getVisibility() == View.GONE);
        // The first page shows how many products the current search finds: all four before any
        // filter.
        assertEquals("4" + items, first.countText.getText().toString());
        int row = 0;
        while (!"Product type".equals(first.filters.get(row).getLabel())) {
            row++;
        }
        tap(first.recyclerView, row);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FilterListTypeFragment types = (FilterListTypeFragment) filters.getSupportFragmentManager().findFragmentById(filters.container.getId());
        int hats = 0;
        // Searches for the Hats row; if it is absent, get() throws and the test fails.
        while (!"Hats".equals(types.values.get(hats).value)) {
            hats++;
        }
        tap(types.recyclerView, hats);
        types.getView().findViewById(R.id.applyButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // back on the first page, the service counts what the chosen value finds
        FilterCategoriesFragment again = (FilterCategoriesFragment) filters.getSupportFragmentManager().findFragmentById(filters.container.getId());
        StorefrontRun.await(() -> again.progressBar.getVisibility() == View.GONE);
        // Only one product is a hat, so the count drops to one.
        assertEquals("1" + items, again.countText.getText().toString());
        filters.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());

        // applied: the search runs again, narrowed by the chosen value
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        // The result fragment is read again after the result is delivered, and the test waits for
        // the narrowed search to load.
        Theme3CategoryFragment narrowed = (Theme3CategoryFragment) screen.resultFragment;
        StorefrontRun.await(() -> narrowed.progressBar.getVisibility() == View.GONE && narrowed.adapter.getItemCount() > 0);
        assertEquals(Collections.singletonList("Straw hat"), titles(narrowed));
    }

    @Test
    public void searchSpringServesTheResultsAndTheirFilters() throws Exception {
        // Each integration is switched on by its own key in the flag's JSON with "active" true;
        // SearchSpring also takes a site id.
        searchAndFilter("{\"searchspring\":{\"active\":true,\"siteId\":\"belrito\"}}");
    }

    @Test
    public void boostCommerceServesTheResultsAndTheirFilters() throws Exception {
        searchAndFilter("{\"boostcommerce\":{\"active\":true}}");
    }

    @Test
    public void searchaniseServesTheResultsAndTheirFilters() throws Exception {
        // Searchanise needs an API key; the refused-search test sends an empty one.
        searchAndFilter("{\"searchanise\":{\"active\":true,\"apiKey\":\"belrito-key\"}}");
    }

    /** A search the service refuses (here for an empty API key) ends the list's loading, empty. */
    @Test
    public void aSearchTheServiceRefusesEndsTheLoadingWithNoResults() throws Exception {
        IntegrationSearchFilterActivity screen = searchSummer("{\"searchanise\":{\"active\":true,\"apiKey\":\"\"}}");
        Theme3CategoryFragment results = (Theme3CategoryFragment) screen.resultFragment;
        // Right after submit the list is loading; the test then waits for that loading to end.
        assertEquals(View.VISIBLE, results.progressBar.getVisibility());
        StorefrontRun.await(() -> results.progressBar.getVisibility() == View.GONE);
        assertEquals(0, results.adapter.getItemCount());
    }

    /**
     * The list counts its pages from 0 and the services from 1: scrolled to its end, the list gets
     * Searchanise's second page of ten (the test store gets 10 more summer products for the run).
     */
    @Test
    public void theNextPageOfAServiceSearchFollowsTheFirst() throws Exception {
        // Copies the service stub's data files to a temporary folder so the catalog can be edited
        // without touching the defaults.
        File data = Files.createTempDirectory("services").toFile();
        for (File file : ServicesStub.DEFAULT_DATA_DIR.listFiles()) {
            if (file.isFile()) {
                Files.copy(file.toPath(), new File(data, file.getName()).toPath());
            }
        }
        File catalog = new File(data, "catalog.json");
        JsonObject store = JsonParser.parseString(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray products = store.getAsJsonArray("products");
        JsonObject shirt = products.get(0).getAsJsonObject();
        // Adds ten copies of the first product with new ids, handles and titles, which makes 14
        // summer products: more than one page of ten.
        for (int i = 1; i <= 10; i++) {
            JsonObject copy = shirt.deepCopy();
            copy.addProperty("id", "gid://shopify/Product/" + (5000 + i));
            copy.addProperty("handle", "linen-shirt-" + i);
            copy.addProperty("title", "Linen shirt " + i);
            products.add(copy);
        }
        Files.write(catalog.toPath(), store.toString().getBytes(StandardCharsets.UTF_8));
        services.stop();
        services = ServicesStub.start(data, 0);
        IntegrationSearchFilterActivity screen = searchSummer("{\"searchanise\":{\"active\":true,\"apiKey\":\"belrito-key\"}}");
        Theme3CategoryFragment results = (Theme3CategoryFragment) screen.resultFragment;
        StorefrontRun.await(() -> results.progressBar.getVisibility() == View.GONE && results.adapter.getItemCount() > 0);
        // The first page holds ten products, and the list expects more.
        assertEquals(10, results.adapter.getItemCount());
        assertTrue(results.hasMorePages);

        RecyclerView list = results.recyclerView;
        // A 100,000 pixel high layout lays out every row, so the list sees its end as reached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100_000);
        // Calls the list's scroll listener by hand with a 10 pixel downward scroll, which starts
        // the load of the next page.
        new CategoryScrollListener(results).onScrolled(list, 0, 10);
        StorefrontRun.await(() -> results.progressBar.getVisibility() == View.GONE && results.adapter.getItemCount() > 10);
        // The second page brings the four remaining products, with no title repeated, and the list
        // then expects no more pages.
        assertEquals(14, new HashSet<>(titles(results)).size());
        assertEquals(14, results.adapter.getItemCount());
        assertFalse(results.hasMorePages);
    }
}
