/*
 * Drives the search screen against the Storefront stub. setUp starts the stub and stores a default
 * theme and settings row in Realm. search opens IntegrationSearchFilterActivity, submits a query
 * and waits for the result fragment to finish loading. Each test then checks either the listed
 * products and the filter button, or the empty state. tearDown deletes both rows and stops the
 * stub, so every test begins from the same Realm contents.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belrito.R;
import com.belrito.theme3.adapter.Theme3ItemListAdapter;
import com.belrito.theme3.fragment.Theme3CategoryFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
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
 * The search screen (job 8): a submitted text shows the Storefront's products for it in the
 * theme's result list, and a text nothing matches shows the search's empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        // The default ThemeEntity and Settings2 rows are what the screens find in Realm during
        // this test; tearDown deletes both again.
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
        StorefrontRun.stop(storefront);
    }

    /**
     * The query is set with submit false and submitSearch is then called directly, so the search
     * runs once; the hidden progress bar is taken as the sign that the answer has been applied.
     */
    private static Theme3CategoryFragment search(String text) throws Exception {
        IntegrationSearchFilterActivity screen = Robolectric.buildActivity(IntegrationSearchFilterActivity.class).setup().get();
        screen.searchView.setQuery(text, false);
        screen.submitSearch();
        Theme3CategoryFragment results = (Theme3CategoryFragment) screen.resultFragment;
        StorefrontRun.await(() -> results.progressBar.getVisibility() == View.GONE);
        return results;
    }

    @Test
    public void aSubmittedTextShowsTheProductsFoundForIt() throws Exception {
        Theme3CategoryFragment results = search("summer");
        List<String> titles = new ArrayList<>();
        // Titles are read from the adapter's items rather than from views, so this check needs no
        // layout pass.
        for (ProductItem item : ((Theme3ItemListAdapter) results.adapter).items) {
            titles.add(item.getTitle());
        }
        // The query summer matches exactly these four products; the size 4 plus containsAll checks
        // the set without depending on order.
        assertEquals(4, titles.size());
        assertTrue(titles.containsAll(Arrays.asList("Linen shirt", "Straw hat", "Cargo shorts", "Flip flops")));
        assertEquals(View.GONE, results.emptyLayout.getVisibility());
        // the answer offers filters: the screen shows its filter button
        IntegrationSearchFilterActivity screen = (IntegrationSearchFilterActivity) results.getActivity();
        // The answer's filters land in filterList, and the title above them shows the filter label
        // string.
        assertFalse(screen.filterList.isEmpty());
        assertEquals(View.VISIBLE, screen.filterTitleText.getVisibility());
        assertEquals(screen.getString(R.string.search_filter_text_filter), screen.filterTitleText.getText().toString());
    }

    @Test
    public void aTextNothingMatchesShowsTheSearchEmptyState() throws Exception {
        Theme3CategoryFragment results = search("zzzz");
        // An unmatched query leaves the adapter with zero items, and the empty layout carries the
        // search-specific message.
        assertEquals(0, results.adapter.getItemCount());
        assertEquals(View.VISIBLE, results.emptyLayout.getVisibility());
        assertEquals(results.getString(com.belrito.R.string.empty_page_message_search), results.noProductInfoTv.getText().toString());
    }
}
