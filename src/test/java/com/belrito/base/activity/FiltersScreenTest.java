/*
 * Drives the filters screen in three ways: from a collection list opened on a local storefront
 * stub, through the list's filter button; by placing each filter page on the screen directly; and
 * through a price range's edge case. The helpers share one flow. summer() loads the list,
 * openFilters() builds the screen from the intent the list started, openPage() or page() shows a
 * filter page, and back() hands the screen's result to the list and waits for the reload. chosen()
 * reads what the screen holds as selected, and titles() reads what the list shows.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;
import com.belrito.base.fragment.filters.FilterColorTypeFragment;
import com.belrito.base.fragment.filters.FilterHierarchyTypeFragment;
import com.belrito.base.fragment.filters.FilterListTypeFragment;
import com.belrito.base.fragment.filters.FilterRangeTypeFragment;
import com.belrito.base.fragment.filters.FilterRatingTypeFragment;
import com.belrito.base.fragment.filters.FilterVendorTypeFragment;
import com.belrito.theme3.adapter.Theme3ItemListAdapter;
import com.belrito.theme3.fragment.Theme3CategoryFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import io.realm.Realm;
import model.CurrencyInfo;
import model.FilterGroup;
import model.FilterItem;
import model.ProductItem;
import model.Settings2;
import model.ThemeEntity;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The filters screen (job 8): the product list's filter button opens it with the filters chosen so
 * far, a filter page's apply puts its ticked values on the screen, and going back reloads the
 * list with them; each filter type's page applies and clears its values.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersScreenTest {
    /**
     * One storefront stub per test, started in setUp and stopped in tearDown.
     */
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        // Stores a default theme row and a default settings row in Realm for the screens under
        // test to read.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(new ThemeEntity());
            r.copyToRealmOrUpdate(new Settings2());
        });
    }

    @After
    public void tearDown() {
        // Deletes the rows stored in setUp so the next test starts without them.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(ThemeEntity.class);
            r.delete(Settings2.class);
        });
        StorefrontRun.stop(storefront);
    }

    /**
     * Builds a filter value whose key is the same string as its filter id.
     */
    private static FilterItem value(String filterId, String name, String value) {
        FilterItem item = new FilterItem();
        item.filterId = filterId;
        item.key = filterId;
        item.name = name;
        item.value = value;
        return item;
    }

    /** Shows a filter page on the screen, above the screen's own page, as the filter list opens it. */
    private static <T extends Fragment> T page(CommonFiltersActivity screen, T page, Bundle args) {
        page.setArguments(args);
        // Adding the page to the back stack lets apply, or onBackPressed on the screen, pop back
        // to the screen's first page.
        screen.getSupportFragmentManager().beginTransaction().replace(screen.container.getId(), page)
                .addToBackStack(null).commit();
        // Runs the posted commit, so the page's view exists when this method returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return page;
    }

    private static void tap(RecyclerView list, int row) {
        // Measures with unspecified sizes, then gives the list a fixed 480 by 800 layout, so the
        // row's view holder exists before it is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /**
     * Uses the argument keys "filterName" and "values" that the list, colour and rating pages
     * read; vendor and range pages are given other keys below.
     */
    private static Bundle values(String filterName, FilterItem... values) {
        Bundle args = new Bundle();
        args.putString("filterName", filterName);
        args.putSerializable("values", new ArrayList<>(Arrays.asList(values)));
        return args;
    }

    private static Theme3CategoryFragment summer() throws Exception {
        Theme3CategoryFragment list = new Theme3CategoryFragment();
        Bundle args = new Bundle();
        args.putString("from", "CATEGORY");
        // Collection 2001 of the test store holds four products; the screen is later expected to
        // hold this id as "2001".
        args.putString("categoryId", "gid://shopify/Collection/2001");
        list.setArguments(args);
        BelritoBaseActivity host = Robolectric.buildActivity(BelritoBaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Loading is asynchronous, so the helper waits until the four products are shown and the
        // progress bar is gone.
        StorefrontRun.await(() -> list.adapter.getItemCount() == 4 && list.progressBar.getVisibility() == View.GONE);
        return list;
    }

    /** The list's filter button opens the filters screen with what the list holds. */
    private static CommonFiltersActivity openFilters(Theme3CategoryFragment list) {
        list.filterTextView.performClick();
        // The list starts the screen for a result. Building the screen from this same intent gives
        // it the extras the list sent, such as the filters chosen so far.
        Intent open = shadowOf(list.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(CommonFiltersActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(CommonFiltersActivity.class, open).setup().get();
    }

    /** Back from the screen, its result handed to the list, and the list's reload awaited. */
    private static void back(CommonFiltersActivity screen, Theme3CategoryFragment list) throws Exception {
        // Going back sets RESULT_OK on the screen; the assert checks it before the result is
        // forwarded.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Hands the screen's result intent to the list's host activity, as the system would, so
        // the list receives the filters and reloads.
        shadowOf(list.getActivity()).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        StorefrontRun.await(() -> list.progressBar.getVisibility() == View.GONE && list.adapter.getItemCount() > 0);
    }

    /** Taps the first page's row of the filter labelled {@code label}; the filter's page shows. */
    private static Fragment openPage(CommonFiltersActivity screen, String label) {
        // The screen's first page lists one row per filter of the collection.
        FilterCategoriesFragment first = (FilterCategoriesFragment) screen.getSupportFragmentManager().findFragmentById(screen.container.getId());
        int row = 0;
        // Searches for the row with this label; if no row has it, get() throws and the test fails.
        while (!label.equals(first.filters.get(row).getLabel())) {
            row++;
        }
        tap(first.recyclerView, row);
        // Runs the fragment transaction started by the tap, so the filter's page replaces the
        // first page before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(screen.container.getId());
    }

    private static ArrayList<String> titles(Theme3CategoryFragment list) {
        ArrayList<String> titles = new ArrayList<>();
        for (ProductItem item : ((Theme3ItemListAdapter) list.adapter).items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void aListFilterAppliedOnTheScreenReloadsTheCollectionFiltered() throws Exception {
        Theme3CategoryFragment list = summer();
        CommonFiltersActivity screen = openFilters(list);
        assertEquals("2001", screen.categoryId);

        // "Product type" is a list-type filter, so its page is a FilterListTypeFragment.
        FilterListTypeFragment types = (FilterListTypeFragment) openPage(screen, "Product type");
        int hats = 0;
        while (!"Hats".equals(types.values.get(hats).value)) {
            hats++;
        }
        tap(types.recyclerView, hats);
        types.getView().findViewById(R.id.applyButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An empty back stack shows that apply popped the filter page and returned to the first
        // page.
        assertEquals(0, screen.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(Collections.singletonList("Hats"), chosen(screen));

        back(screen, list);
        // Of the four summer products, only "Straw hat" is of type Hats.
        assertEquals(Collections.singletonList("Straw hat"), titles(list));
        // The filter button's label gets the count of chosen values in brackets.
        assertEquals(list.getString(R.string.search_filter_text_filter) + " (1)", list.filterTextView.getText().toString());
    }

    @Test
    public void aPriceRangeFiltersTheListAndClearingEveryFilterShowsItAllAgain() throws Exception {
        Theme3CategoryFragment list = summer();
        CommonFiltersActivity screen = openFilters(list);
        FilterRangeTypeFragment range = (FilterRangeTypeFragment) openPage(screen, "Price");
        // The maximum field's hint shows the collection's highest price with two decimals.
        assertEquals("42.00", range.maxInput.getHint().toString());
        CurrencyInfo euro = new CurrencyInfo();
        euro.symbol = "€";
        // The euro currency is set only for the apply, which formats the value's label with it,
        // and is reset right after so later tests do not see it.
        BelritoApplication.instance.setCurrency(euro);
        range.minInput.setText("10");
        range.maxInput.setText("20");
        range.getView().findViewById(R.id.applyButton).performClick();
        BelritoApplication.instance.setCurrency(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        back(screen, list);
        // With the range 10 to 20, two of the four products remain.
        assertEquals(Arrays.asList("Straw hat", "Flip flops"), titles(list));

        screen = openFilters(list);
        // Reopened, the screen gets the range back as one value with two decimals per bound:
        // "10.00:20.00".
        assertEquals(Collections.singletonList("10.00:20.00"), chosen(screen));
        FilterCategoriesFragment first = (FilterCategoriesFragment) screen.getSupportFragmentManager().findFragmentById(screen.container.getId());
        // Clear on the first page drops every chosen value at once.
        first.getView().findViewById(R.id.clearButton).performClick();
        assertTrue(screen.selectedFilters.isEmpty());
        back(screen, list);
        // With no filters the list reloads all four products.
        StorefrontRun.await(() -> list.adapter.getItemCount() == 4);
        assertTrue(list.filterOptions.isEmpty());
        assertEquals(list.getString(R.string.search_filter_text_filter), list.filterTextView.getText().toString());
    }

    @Test
    public void eachFilterPageAppliesAndClearsItsValues() {
        Intent intent = new Intent();
        // The screen starts with one vendor value, "Belrito", already chosen; the asserts below
        // trace how each page changes that list.
        intent.putExtra("selectedFilterList", new ArrayList<>(Collections.singletonList(value("filter.p.vendor", "Vendor", "Belrito"))));
        CommonFiltersActivity screen = Robolectric.buildActivity(CommonFiltersActivity.class, intent).setup().get();

        // colour: a ticked colour is applied; clear unticks the page
        FilterColorTypeFragment colours = page(screen, new FilterColorTypeFragment(), values("Color",
                value("filter.v.option.color", "Color", "Red"), value("filter.v.option.color", "Color", "Blue")));
        tap(colours.recyclerView, 0);
        tap(colours.recyclerView, 1);
        colours.getView().findViewById(R.id.clearButton).performClick();
        // Clear unticks both colours the page had ticked.
        assertTrue(colours.selectedColors.isEmpty());
        tap(colours.recyclerView, 1);
        colours.getView().findViewById(R.id.applyButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Applying "Blue" keeps the vendor value and appends the colour after it.
        assertEquals(Arrays.asList("Belrito", "Blue"), chosen(screen));

        // rating: clear empties the ticked ratings
        FilterRatingTypeFragment ratings = page(screen, new FilterRatingTypeFragment(), values("Rating",
                value("filter.p.m.reviews.rating", "Rating", "4")));
        tap(ratings.recyclerView, 0);
        ratings.getView().findViewById(R.id.clearButton).performClick();
        assertTrue(ratings.selectedRatings.isEmpty());
        // Back without apply pops the rating page and leaves the screen's values as they were.
        screen.onBackPressed();

        // vendor: apply replaces the vendor filter's values with the ticked ones
        Bundle vendorArgs = new Bundle();
        // The vendor page reads its filter id from "filterType" and its choices from "vendors",
        // not from "values".
        vendorArgs.putString("filterType", "filter.p.vendor");
        vendorArgs.putSerializable("vendors", new ArrayList<>(Arrays.asList(value("filter.p.vendor", "Vendor", "Belrito"),
                value("filter.p.vendor", "Vendor", "Sunny Co"))));
        FilterVendorTypeFragment vendors = page(screen, new FilterVendorTypeFragment(), vendorArgs);
        tap(vendors.vendorRecyclerView, 1);
        vendors.getView().findViewById(R.id.applyButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Apply swaps the vendor values for the ticked "Sunny Co": "Belrito" goes, "Blue" stays,
        // and the new vendor is appended at the end.
        assertEquals(Arrays.asList("Blue", "Sunny Co"), chosen(screen));
        vendors = page(screen, new FilterVendorTypeFragment(), vendorArgs);
        tap(vendors.vendorRecyclerView, 0);
        vendors.getView().findViewById(R.id.clearButton).performClick();
        // The page is opened anew, so only the one value ticked here is ticked, and clear empties
        // it.
        assertTrue(vendors.selectedVendors.isEmpty());
        screen.onBackPressed();

        // hierarchy: a tapped value is added to the screen, tapped again removed
        Bundle hierarchyArgs = new Bundle();
        // The hierarchy page needs no filter name; its values alone are enough.
        hierarchyArgs.putSerializable("values", new ArrayList<>(Collections.singletonList(value("filter.p.product_type", "Type", "Hats"))));
        FilterHierarchyTypeFragment hierarchy = page(screen, new FilterHierarchyTypeFragment(), hierarchyArgs);
        // A hierarchy tap changes the screen's values at once, with no apply: the first tap
        // appends "Hats", and the second tap removes it.
        tap(hierarchy.recyclerView, 0);
        assertEquals(Arrays.asList("Blue", "Sunny Co", "Hats"), chosen(screen));
        tap(hierarchy.recyclerView, 0);
        assertEquals(Arrays.asList("Blue", "Sunny Co"), chosen(screen));
        screen.onBackPressed();

        // range: the typed bounds become one "min:max" value; clear (local filtering) empties the inputs
        Bundle rangeArgs = priceRange();
        CurrencyInfo euro = new CurrencyInfo();
        euro.symbol = "€";
        BelritoApplication.instance.setCurrency(euro);
        FilterRangeTypeFragment range = page(screen, new FilterRangeTypeFragment(), rangeArgs);
        range.minInput.setText("10");
        range.maxInput.setText("50");
        range.getView().findViewById(R.id.applyButton).performClick();
        BelritoApplication.instance.setCurrency(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The bounds 10 and 50 become the value "10.00:50.00".
        assertEquals(Arrays.asList("Blue", "Sunny Co", "10.00:50.00"), chosen(screen));
        // The label shows the bounds with the euro symbol and comma decimals, while the value uses
        // points.
        assertEquals("€10,00 - €50,00", screen.selectedFilters.get(2).label);
        range = page(screen, new FilterRangeTypeFragment(), rangeArgs);
        range.minInput.setText("10");
        range.getView().findViewById(R.id.clearButton).performClick();
        // Clear empties the minimum field that was just typed into.
        assertEquals("", range.minInput.getText().toString());
        // Clear leaves the page open and does not finish the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPriceMinimumOfOnlyADecimalSeparatorCountsAsEmpty() {
        CommonFiltersActivity screen = Robolectric.buildActivity(CommonFiltersActivity.class, new Intent()).setup().get();
        Bundle rangeArgs = priceRange();
        CurrencyInfo euro = new CurrencyInfo();
        euro.symbol = "€";
        BelritoApplication.instance.setCurrency(euro);
        FilterRangeTypeFragment range = page(screen, new FilterRangeTypeFragment(), rangeArgs);
        range.minInput.setText(".");
        range.maxInput.setText("50");
        range.getView().findViewById(R.id.applyButton).performClick();
        BelritoApplication.instance.setCurrency(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A minimum made of "." alone counts as empty and is stored as 0, giving "0.00:50.00".
        assertEquals(Collections.singletonList("0.00:50.00"), chosen(screen));
    }

    /** A price range page's arguments: bounds 0 to 100. */
    private static Bundle priceRange() {
        FilterGroup price = new FilterGroup();
        // A price filter with a single option whose value is null; the bounds go in as floats 0
        // and 100.
        price.options.add(value("filter.v.price", "Price", null));
        Bundle rangeArgs = new Bundle();
        rangeArgs.putSerializable("filter", price);
        rangeArgs.putFloat("minValue", 0f);
        rangeArgs.putFloat("maxValue", 100f);
        return rangeArgs;
    }

    /**
     * Gives the values of the screen's chosen filters, in the screen's order.
     */
    private static ArrayList<String> chosen(CommonFiltersActivity screen) {
        ArrayList<String> values = new ArrayList<>();
        for (FilterItem item : screen.selectedFilters) {
            values.add(item.value);
        }
        return values;
    }
}
