/*
 * Drives the Theme3 main screen, the search screen, the filters screen and the category filter
 * screen against a StorefrontStub and a ServicesStub, both started fresh for each test. Screens
 * are linked by hand: a tap records an intent on the screen that made it, and the test builds the
 * next activity from that intent or hands its result back with receiveResult. The integrations
 * flag in the preferences chooses which search service the search screen uses, and Realm holds the
 * menus, showcase rows, theme, settings and categories each screen reads. tearDown clears both the
 * flag and all of Realm, because each test stores its own set.
 */
package com.belrito.base.activity;

import static com.belrito.theme3.activity.MainScreenData.menu;
import static com.belrito.theme3.activity.MainScreenData.row;
import static com.belrito.theme3.activity.MainScreenData.store;
import static com.belrito.base.activity.IntegrationSearchResultsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.adapter.ShowcaseAdapter;
import com.belrito.base.fragment.CommonShowcaseFragment;
import com.belrito.theme3.activity.Theme3ProductDetailActivity;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;
import com.belrito.base.fragment.filters.FilterHierarchyTypeFragment;
import com.belrito.base.fragment.filters.FilterListTypeFragment;
import com.belrito.theme3.activity.Theme3MainActivity;
import com.belrito.theme3.fragment.Theme3CategoryFragment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import model.CategoryModel;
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
import org.robolectric.android.controller.ActivityController;

/**
 * Reaching the search (job 8) from where a user starts, and what the search services are sent: the
 * showcase's search bar, the drawer's search entry and a code scanned from the showcase open the
 * search screen; a search service's result opens its product (quick-add sheet); the services get
 * their typed filters (the page size set-up stores: IntegrationSearchResultsTest); the filters screen opens a service's collection tree on
 * its hierarchy page; the search screen's category filter limits the search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJourneyTest {
    /**
     * The product store the plain search queries; started and stopped through StorefrontRun.
     */
    private StorefrontStub storefront;
    /**
     * The search services (Searchanise, Boost Commerce) that serviceSearch switches on through the
     * integrations flag.
     */
    private ServicesStub services;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        services = ServicesStub.start();
    }

    @After
    public void tearDown() {
        // The flag is global to the application, so leaving it set would switch the next test's
        // search to a service.
        BelritoApplication.instance.preferences.edit().remove(FeatureFlags.KEY_INTEGRATIONS).commit();
        // Deletes everything any test stored: menus, showcase rows, theme, settings, categories
        // and products.
        Realm.getDefaultInstance().executeTransaction(Realm::deleteAll);
        services.stop();
        StorefrontRun.stop(storefront);
    }

    /** The main screen over the stored home showcase (a search bar) and a drawer search entry. */
    private Theme3MainActivity openMain() throws Exception {
        // Two drawer menus, Home (SHOWCASE, order 1) and Search (SEARCH, order 2), one SEARCH_BAR
        // showcase row, and a default theme.
        store(menu("m1", "SHOWCASE", "Home", 1), menu("m2", "SEARCH", "Search", 2),
                row("s1", "SEARCH_BAR", "Search", "searchStyle", "TYPE1"), new ThemeEntity());
        Theme3MainActivity main = Robolectric.buildActivity(Theme3MainActivity.class).setup().get();
        // Runs the main-looper tasks due within 150 ms of the simulated clock, so work the screen
        // posts with a short delay has run before the test taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return main;
    }

    private static ViewGroup searchBar(Theme3MainActivity main) {
        // The showcase fragment placed in the main container, whose first row is the stored search
        // bar.
        CommonShowcaseFragment home = (CommonShowcaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The adapter creates and binds the holder for row 0 directly, without waiting for a
        // layout pass, so the bar's views exist to be clicked.
        ShowcaseAdapter.RowHolder holder = home.adapter.createViewHolder(home.recyclerView, home.adapter.getItemViewType(0));
        home.adapter.bindViewHolder(holder, 0);
        return holder.content;
    }

    /** The search screen the last tap opened. */
    private static IntegrationSearchFilterActivity openedSearch(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // checked only once.
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(IntegrationSearchFilterActivity.class.getName(), opened.getComponent().getClassName());
        // The search screen is built from the recorded intent, so it gets whatever query or extras
        // the tap put into it.
        return Robolectric.buildActivity(IntegrationSearchFilterActivity.class, opened).setup().get();
    }

    private static Theme3CategoryFragment results(IntegrationSearchFilterActivity screen) throws Exception {
        Theme3CategoryFragment results = (Theme3CategoryFragment) screen.resultFragment;
        // Waits for the list to load and show at least one row. A search that finds nothing
        // therefore never satisfies the wait.
        StorefrontRun.await(() -> results.progressBar.getVisibility() == View.GONE && results.adapter.getItemCount() > 0);
        return results;
    }

    private static void tap(RecyclerView list, int row) {
        // Measures the list and lays it out at 480 by 800 so it creates holders. Only rows within
        // that area have a holder, so the tapped row must be near the top.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Runs what the click posted, such as a started intent or a fragment change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The search screen with a service on, showing the results for "summer". */
    private static IntegrationSearchFilterActivity serviceSearch(String integration) throws Exception {
        // The flag must be written before the screen is built; tearDown removes it.
        BelritoApplication.instance.preferences.edit().putString(FeatureFlags.KEY_INTEGRATIONS, integration).commit();
        IntegrationSearchFilterActivity screen = Robolectric.buildActivity(IntegrationSearchFilterActivity.class).setup().get();
        // With false, setting the query does not submit it. submitSearch then starts the search
        // itself.
        screen.searchView.setQuery("summer", false);
        screen.submitSearch();
        results(screen);
        return screen;
    }

    /** The filters screen the search screen's filter button opens, on its first page once loaded. */
    private static CommonFiltersActivity openFilters(IntegrationSearchFilterActivity screen) throws Exception {
        // The filter title opens the filters screen for a result; its intent is used to build that
        // screen.
        screen.filterTitleText.performClick();
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        CommonFiltersActivity filters = Robolectric.buildActivity(CommonFiltersActivity.class, open).setup().get();
        // Waits only for the first page's progress to hide, since the filter rows come from the
        // search service.
        StorefrontRun.await(() -> firstPage(filters).progressBar.getVisibility() == View.GONE);
        return filters;
    }

    private static FilterCategoriesFragment firstPage(CommonFiltersActivity filters) {
        // Casts whatever sits in the container, so it works only while the first page is showing
        // and not one of the pages opened from it.
        return (FilterCategoriesFragment) filters.getSupportFragmentManager().findFragmentById(filters.container.getId());
    }

    /** Opens the first page's row with {@code label}. */
    private static void openRow(CommonFiltersActivity filters, String label) {
        FilterCategoriesFragment first = firstPage(filters);
        int row = 0;
        // Linear search by label. A label that is not present runs past the end of the list and
        // throws.
        while (!label.equals(first.filters.get(row).getLabel())) {
            row++;
        }
        tap(first.recyclerView, row);
    }

    private static String count(CommonFiltersActivity filters) throws Exception {
        FilterCategoriesFragment again = firstPage(filters);
        // The first page counts the matching products again after a filter changes, so the wait
        // comes before the count is read.
        StorefrontRun.await(() -> again.progressBar.getVisibility() == View.GONE);
        return again.countText.getText().toString();
    }

    @Test
    public void theShowcaseSearchBarAndTheDrawerSearchEntryOpenTheSearchForATypedQuery() throws Exception {
        Theme3MainActivity main = openMain();
        // The search view inside the showcase bar is what opens the search screen.
        searchBar(main).findViewById(R.id.searchView).performClick();
        IntegrationSearchFilterActivity screen = openedSearch(main);
        screen.searchView.setQuery("summer", false);
        screen.submitSearch();
        List<String> found = titles(results(screen));
        // The list is the message, so a wrong count shows which titles were found.
        assertEquals(found.toString(), 4, found.size());
        assertTrue(found.containsAll(Arrays.asList("Linen shirt", "Straw hat", "Cargo shorts", "Flip flops")));

        ListView drawer = main.findViewById(R.id.listview);
        // Position 1 is the second drawer row; with the stored menu orders 1 and 2, that is the
        // Search entry.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        // The drawer's screen is checked only to stay open; getNextStartedActivity has already
        // taken the intent it opened.
        assertFalse(openedSearch(main).isFinishing());
    }

    @Test
    public void aCodeScannedFromTheShowcaseIsSearched() throws Exception {
        Theme3MainActivity main = openMain();
        // The barcode icon in the bar starts the scanner for a result, not the search screen.
        searchBar(main).findViewById(R.id.barcodeIv).performClick();
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivityPortrait.class.getName(), scanner.getComponent().getClassName());
        // Hands back the scanned text under SCAN_RESULT; the main screen is expected to open the
        // search with it as the query.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "straw"));
        IntegrationSearchFilterActivity screen = openedSearch(main);
        // The scanned text becomes the query unchanged, and only one product matches it.
        assertEquals("straw", screen.queryText);
        assertEquals(Arrays.asList("Straw hat"), titles(results(screen)));
    }

    @Test
    public void theScannerStillOpensFromTheMainScreenAfterALaterMainScreenClosed() throws Exception {
        Theme3MainActivity main = openMain();
        // A second main screen is built and destroyed. The first one must still start the scanner
        // and take its result after the second is gone.
        ActivityController<Theme3MainActivity> later = Robolectric.buildActivity(Theme3MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        later.pause().stop().destroy();
        searchBar(main).findViewById(R.id.barcodeIv).performClick();
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivityPortrait.class.getName(), scanner.getComponent().getClassName());
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "straw"));
        assertEquals("straw", openedSearch(main).queryText);
    }

    @Test
    public void aSearchServiceResultOpensItsProduct() throws Exception {
        // The product screen opened below needs a theme and settings in Realm.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(new ThemeEntity());
            r.copyToRealmOrUpdate(new Settings2());
        });
        IntegrationSearchFilterActivity screen = serviceSearch("{\"searchanise\":{\"active\":true,\"apiKey\":\"belrito-key\"}}");
        Theme3CategoryFragment results = (Theme3CategoryFragment) screen.resultFragment;
        // The tapped row is found by title, because the service's order of results is not assumed.
        tap(results.recyclerView, titles(results).indexOf("Straw hat"));
        // stored with its Storefront id, the product screen finds it and stays open
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // A full Storefront product id, the one the product screen is opened with.
        assertEquals("gid://shopify/Product/1003", opened.getStringExtra("productId"));
        Theme3ProductDetailActivity product = Robolectric.buildActivity(Theme3ProductDetailActivity.class, opened).setup().get();
        // The screen staying open is the sign it found the product.
        assertFalse(product.isFinishing());
    }

    /** Searchanise takes one value a filter, several joined by "|": two chosen types find the products of both. */
    @Test
    public void searchaniseGetsTheChosenValuesOfAFilterJoined() throws Exception {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(new ThemeEntity());
            r.copyToRealmOrUpdate(new Settings2());
        });
        IntegrationSearchFilterActivity screen = serviceSearch("{\"searchanise\":{\"active\":true,\"apiKey\":\"belrito-key\"}}");
        CommonFiltersActivity filters = openFilters(screen);
        openRow(filters, "Product type");
        FilterListTypeFragment types = (FilterListTypeFragment) filters.getSupportFragmentManager().findFragmentById(filters.container.getId());
        // Ticks each type's row in turn. Each is found by value, which throws if a value is
        // missing.
        for (String type : Arrays.asList("Hats", "Shoes")) {
            int row = 0;
            while (!type.equals(types.values.get(row).value)) {
                row++;
            }
            tap(types.recyclerView, row);
        }
        // Applying goes back to the first page, where count reads the new total: one product for
        // Hats and one for Shoes makes 2.
        types.getView().findViewById(R.id.applyButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 " + filters.getString(R.string.search_filter_text_items), count(filters));
    }

    /** Boost Commerce's collection tree opens the hierarchy page; a chosen collection limits the search to it. */
    @Test
    public void aHierarchyFilterOpensItsPage() throws Exception {
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(new ThemeEntity()));
        Realm.getDefaultInstance().executeTransaction(r -> {
            Settings2 settings = new Settings2();
            // A page size of 20 stored in the settings; IntegrationSearchResultsTest covers how it
            // is sent.
            settings.setProductsPerPage(20);
            r.copyToRealmOrUpdate(settings);
        });
        // Boost Commerce needs no key in its flag, unlike Searchanise.
        IntegrationSearchFilterActivity screen = serviceSearch("{\"boostcommerce\":{\"active\":true}}");
        CommonFiltersActivity filters = openFilters(screen);
        openRow(filters, "Collection");
        FilterHierarchyTypeFragment tree = (FilterHierarchyTypeFragment) filters.getSupportFragmentManager().findFragmentById(filters.container.getId());
        int trousers = 0;
        // The hierarchy page keeps the tree's rows in values, matched here by label.
        while (!"Trousers".equals(tree.values.get(trousers).label)) {
            trousers++;
        }
        tap(tree.recyclerView, trousers);
        // Returns from the tree to the first page, which count needs in the container; the chosen
        // collection leaves 1 matching product.
        filters.getSupportFragmentManager().popBackStackImmediate();
        assertEquals("1 " + filters.getString(R.string.search_filter_text_items), count(filters));
    }

    /** The category ticked on the search's category filter limits the search to that collection. */
    @Test
    public void theSearchFilterScreensCategoryLimitsTheSearch() throws Exception {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(new ThemeEntity());
            // Two collections whose ids join the Storefront prefix with 2001 and 2002, stored so
            // the category filter screen has rows to list.
            for (String[] collection : new String[][]{{"2001", "Summer"}, {"2002", "Trousers"}}) {
                CategoryModel category = new CategoryModel();
                category.setId("gid://shopify/Collection/" + collection[0]);
                category.setName(collection[1]);
                category.setTitle(collection[1]);
                r.copyToRealm(category);
            }
        });
        IntegrationSearchFilterActivity screen = serviceSearch("{\"searchanise\":{\"active\":true,\"apiKey\":\"belrito-key\"}}");
        screen.categoryText.performClick();
        // The category filter opens for a result; the same intent is used later to deliver that
        // result.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        CommonSearchFilterActivity categories = Robolectric.buildActivity(CommonSearchFilterActivity.class, open).setup().get();
        int trousers = 0;
        while (!"Trousers".equals(categories.categories.get(trousers).getName())) {
            trousers++;
        }
        tap(categories.recyclerView, trousers);
        // Apply sets the screen's result and finishes it; that result intent is then handed to the
        // search screen by hand.
        categories.findViewById(R.id.applyButton).performClick();
        assertTrue(categories.isFinishing());

        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
        // With Trousers ticked, "summer" finds only Cargo shorts.
        assertEquals(Arrays.asList("Cargo shorts"), titles(results(screen)));
    }
}
