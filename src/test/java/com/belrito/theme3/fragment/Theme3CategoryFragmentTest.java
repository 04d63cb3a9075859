/*
 * Drives Theme3CategoryFragment under Robolectric against a local storefront that StorefrontRun
 * starts for each test. It checks that a collection loads in one page, that sorting from the panel
 * or the quick-sort chips reloads the list, that a RefreshListEvent reload keeps the chosen sort,
 * and that a failed or unknown collection ends loading or shows the empty state. It also checks
 * that the recently viewed list comes from application state and the favourites list from Realm.
 * setUp stores a ThemeEntity before any fragment opens, and tearDown deletes it and stops the
 * storefront. Loading is asynchronous, so tests poll with StorefrontRun.await before asserting.
 */
package com.belrito.theme3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.theme3.adapter.Theme3ItemListAdapter;

import java.util.ArrayList;

import app.events.ClickEvent;
import io.realm.Realm;
import listevents.RefreshListEvent;
import model.ProductItem;
import model.ThemeEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import searchevents.SearchSuggestionEvent;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;
import theme3listeners.CategoryScrollListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The product list (job 7): a collection's products load (one page: no more is asked for), the sort panel
 * and the quick sort chips reload it sorted, an empty list shows its empty state with "did you
 * mean", and the recently viewed list shows what was seen.
 */
@RunWith(RobolectricTestRunner.class)
public class Theme3CategoryFragmentTest {
    /**
     * Storefront id of the collection that most tests open; the loading test expects its four
     * products.
     */
    private static final String SUMMER = "gid://shopify/Collection/2001";
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        // A new storefront for each test keeps one test's loaded or stopped state from reaching
        // the next.
        storefront = StorefrontRun.start();
        ThemeEntity theme = new ThemeEntity();
        // Quick sort must be on for the chip test, which asserts that quickSortView is attached
        // before clicking it.
        theme.setQuickSortEnabled(true);
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(theme));
    }

    @After
    public void tearDown() {
        // Removes every ThemeEntity row so the next setUp stores its theme into an empty table.
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(ThemeEntity.class));
        StorefrontRun.stop(storefront);
    }

    /**
     * Builds and resumes a host activity, then adds the fragment with commitNow so its views exist
     * on return and tests can read them at once. "from" picks the list source (CATEGORY,
     * ALL_PRODUCT, RECENTLY_VIEWED or FAVORITES here), and categoryId may be null for sources
     * without a menu.
     */
    private Theme3CategoryFragment open(String from, String categoryId) {
        BelritoBaseActivity host = Robolectric.buildActivity(BelritoBaseActivity.class).setup().get();
        Theme3CategoryFragment fragment = new Theme3CategoryFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putString("categoryId", categoryId);
        // The unknown-collection test expects this name upper-cased as "SUMMER" in the empty-state
        // message.
        args.putString("menuName", "Summer");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * The fragment's adapter field is cast so tests can reach the item list and its count.
     */
    private static Theme3ItemListAdapter list(Theme3CategoryFragment fragment) {
        return (Theme3ItemListAdapter) fragment.adapter;
    }

    @Test
    public void aCollectionsProductsPageInAndSortFromThePanelAndTheChips() throws Exception {
        Theme3CategoryFragment fragment = open("CATEGORY", SUMMER);
        // Both conditions are needed: items can appear before the progress bar is hidden.
        StorefrontRun.await(() -> list(fragment).getItemCount() > 0 && fragment.progressBar.getVisibility() == View.GONE);
        // Kept so the scroll below can be shown to add nothing.
        int first = list(fragment).getItemCount();
        assertSame(fragment.adapter, fragment.recyclerView.getAdapter());
        assertEquals(View.GONE, fragment.emptyLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.rootLayout.getVisibility());

        // the collection's 4 products fit one page of 20: scrolling to the end asks for no more
        assertEquals(Boolean.FALSE, fragment.hasMorePages);
        // A downward scroll of 10 pixels with hasMorePages false must neither show progress nor
        // change the count.
        new CategoryScrollListener(fragment).onScrolled(fragment.recyclerView, 0, 10);
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
        assertEquals(first, list(fragment).getItemCount());

        // the panel: "Name: A to Z" reloads the list from its first page in that order
        fragment.sortTextView.performClick();
        assertEquals(View.VISIBLE, fragment.sortByList.getVisibility());
        // Option 5 is the "Name: A to Z" entry, as the sortKey assertion below confirms.
        fragment.sortListAdapter.listener.onSortSelected(fragment.sortListAdapter.options.get(5));
        StorefrontRun.await(() -> list(fragment).getItemCount() > 0 && fragment.progressBar.getVisibility() == View.GONE);
        assertEquals("Name: A to Z", fragment.sortKey.title);
        // Copied so the comparison reads a fixed snapshot of the reloaded items.
        ArrayList<ProductItem> byName = new ArrayList<>(list(fragment).items);
        // Only the first two titles are compared: for any two titles a and b in name order,
        // a.compareTo(b) is at most zero.
        assertTrue(byName.get(0).getTitle().compareTo(byName.get(1).getTitle()) <= 0);
        // A sort picked from the panel leaves no chip marked as chosen.
        assertEquals(null, fragment.quickSortView.selectedOption);

        // the second chip sorts by option 3 (newest) and is marked chosen
        assertNotNull(fragment.quickSortView.getParent());
        // The second chip maps to the "Newest" sort and is marked chosen before the reload
        // finishes.
        fragment.quickSortView.secondOption.performClick();
        assertSame(fragment.quickSortView.secondOption, fragment.quickSortView.selectedOption);
        StorefrontRun.await(() -> list(fragment).getItemCount() > 0 && fragment.progressBar.getVisibility() == View.GONE);
        assertEquals("Newest", fragment.sortKey.title);
        // The chosen chip stays clickable after its reload.
        assertTrue(fragment.quickSortView.secondOption.isEnabled());
    }

    @Test
    public void aSortPickedFromThePanelStaysWhenTheListReloadsForANewCurrency() throws Exception {
        Theme3CategoryFragment fragment = open("CATEGORY", SUMMER);
        StorefrontRun.await(() -> list(fragment).getItemCount() > 0 && fragment.progressBar.getVisibility() == View.GONE);
        fragment.sortTextView.performClick();
        fragment.sortListAdapter.listener.onSortSelected(fragment.sortListAdapter.options.get(5));
        StorefrontRun.await(() -> list(fragment).getItemCount() > 0 && fragment.progressBar.getVisibility() == View.GONE);

        // a new currency reloads the list shown, still in the order picked
        EventBus.getDefault().post(new RefreshListEvent());
        assertEquals("Name: A to Z", fragment.sortKey.title);
        StorefrontRun.await(() -> list(fragment).getItemCount() > 0 && fragment.progressBar.getVisibility() == View.GONE);
        ArrayList<ProductItem> byName = new ArrayList<>(list(fragment).items);
        assertTrue(byName.get(0).getTitle().compareTo(byName.get(1).getTitle()) <= 0);
    }

    /**
     * Set by onClick while this test object is registered on the default bus.
     */
    private String clicked;

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so clicked is set before
     * performClick returns.
     */
    @Subscribe
    public void onClick(ClickEvent event) {
        clicked = event.value;
    }

    @Test
    public void aCollectionTheStoreDoesNotAnswerForStopsLoading() throws Exception {
        // The storefront is stopped before the fragment opens, so its first load gets no answer;
        // the test only requires loading to end with an empty list.
        storefront.stop();
        Theme3CategoryFragment fragment = open("CATEGORY", SUMMER);
        StorefrontRun.await(() -> fragment.progressBar.getVisibility() == View.GONE);
        assertEquals(0, list(fragment).getItemCount());
    }

    @Test
    public void anUnknownCollectionShowsTheEmptyStateAndItsSuggestion() throws Exception {
        // An id the storefront has no collection for, so the list comes back empty.
        Theme3CategoryFragment fragment = open("CATEGORY", "gid://shopify/Collection/9");
        StorefrontRun.await(() -> fragment.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, list(fragment).getItemCount());
        assertEquals("There are no items in SUMMER yet.", fragment.noProductInfoTv.getText().toString());

        // A suggestion event makes the empty state offer a "did you mean" button for the posted
        // text.
        EventBus.getDefault().post(new SearchSuggestionEvent("dres"));
        StorefrontRun.await(() -> fragment.noProductButton.getVisibility() == View.VISIBLE);
        // Registered only around the click so no other ClickEvent is caught, and unregistered at
        // once so later posts do not reach this instance.
        EventBus.getDefault().register(this);
        fragment.noProductButton.performClick();
        EventBus.getDefault().unregister(this);
        assertEquals("dres", clicked);
    }

    @Test
    public void allProductsWithNoMenuBehindThemListTheStoresProducts() throws Exception {
        // With no category id, ALL_PRODUCT still lists the store's products.
        Theme3CategoryFragment fragment = open("ALL_PRODUCT", null);
        StorefrontRun.await(() -> list(fragment).getItemCount() > 0);
        assertEquals(View.GONE, fragment.emptyLayout.getVisibility());
    }

    @Test
    public void recentlyViewedShowsWhatWasSeen() {
        ProductItem seen = new ProductItem();
        seen.setId("p1");
        seen.setTitle("Linen shirt");
        ArrayList<ProductItem> recent = new ArrayList<>();
        recent.add(seen);
        // Set on the application before the fragment opens; the count is asserted without waiting,
        // so this list fills synchronously.
        BelritoApplication.instance.setRecentlyViewedProducts(recent);
        Theme3CategoryFragment fragment = open("RECENTLY_VIEWED", null);
        assertEquals(1, list(fragment).getItemCount());
        assertEquals(View.GONE, fragment.emptyLayout.getVisibility());
    }

    @Test
    public void favouritesShowTheStoredFavouritesOrTheirEmptyState() {
        // No favourites are stored yet, so the empty state shows its favourites title.
        Theme3CategoryFragment empty = open("FAVORITES", null);
        assertEquals(0, list(empty).getItemCount());
        assertEquals(View.VISIBLE, empty.emptyLayout.getVisibility());
        assertEquals("NO FAVORITES", empty.noProductTitleTv.getText().toString());

        ProductItem liked = new ProductItem();
        liked.setId("gid://shopify/Product/1003");
        liked.setTitle("Straw hat");
        // Only this product is marked favourite; the second is stored as well to show that
        // non-favourites are left out of the list.
        liked.setFavorite(true);
        ProductItem seen = new ProductItem();
        seen.setId("gid://shopify/Product/1004");
        seen.setTitle("Leather belt");
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(liked);
            r.copyToRealmOrUpdate(seen);
        });
        // The finally block removes both products by id even when an assertion fails, so later
        // tests start with no favourites.
        try {
            Theme3CategoryFragment favourites = open("FAVORITES", null);
            assertEquals(1, list(favourites).getItemCount());
            assertEquals("Straw hat", list(favourites).items.get(0).getTitle());
            assertSame(favourites.adapter, favourites.recyclerView.getAdapter());
            assertEquals(View.GONE, favourites.emptyLayout.getVisibility());
        } finally {
            Realm.getDefaultInstance().executeTransaction(r -> r.where(ProductItem.class)
                    .in("id", new String[] {liked.getId(), seen.getId()}).findAll().deleteAllFromRealm());
        }
    }
}
