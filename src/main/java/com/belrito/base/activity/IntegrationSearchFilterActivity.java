package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import analytics.ProductsCallback;
import analytics.ShopUtils;
import app.callbacks.ResultCallback2;
import app.callbacks.SearchResultsForwarder;
import app.shopify.ApiModels;
import app.shopify2.AppInitializer;
import com.belrito.base.fragment.BaseFragment;

import listevents.FilterEvent;
import model.FilterItem;
import model.ItemResult;

/**
 * The search screen used when a search integration (Searchanise, Boost, SearchSpring, ...) serves
 * the results, with the integration's filters and sort options. Its search button
 * (ActionClickListener3 kind 3) focuses {@link #searchInput} and posts a "SEARCH" filter event, or
 * a "FILTER" event carrying {@link #filterValue}; its barcode button scans for result
 * {@link #REQUEST_CODE}.
 * <p>
 * A submitted search ({@link #submitSearch}) shows the theme's product list with the "SEARCH"
 * source in {@link #resultContainer}; that list asks this screen for its pages
 * ({@link #onResult}), which are the Storefront's products for the typed text, limited to
 * {@link #categoryId} and narrowed by {@link #selectedFilters}.
 */
public class IntegrationSearchFilterActivity extends BelritoBaseActivity implements ResultCallback2 {

    /** The request code of the barcode scan started from this screen. */
    public static final int REQUEST_CODE = 0x0000c0de;

    /** The search field. */
    public View searchInput;
    /** The integration's answer for the filters now chosen (JSON), sent with "FILTER" events. */
    public String filterValue;
    /** The collection the search is limited to ("categoryId" extra), or null. */
    public String categoryId;
    /** The filters and the sort now chosen; null when none is. */
    public ArrayList<FilterItem> selectedFilters;
    public ItemResult selectedSort;
    /** The filter bar: the filter button's title, the chosen sort and the chosen price range. */
    public TextView filterTitleText;
    public TextView sortText;
    public TextView priceText;
    /** The search box of the toolbar. */
    public SearchView searchView;
    /** The filters the last result page offers (SearchResultsForwarder), and that page's number. */
    public List<ApiModels.Filter> filterList;
    public int currentPage;
    /** The paging of the search (set back to the first page by every new query). */
    public int pageIndex;
    /** The text of the last submitted search, and the product list showing its results. */
    public String queryText;
    public BaseFragment resultFragment;
    public FrameLayout resultContainer;

    /** Shows the filter button only when the last result page offers filters. */
    public void updateFilters() {
        if (filterTitleText != null) {
            filterTitleText.setVisibility(filterList == null || filterList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /** Runs the search again with the query, filters and sort now chosen (a "SEARCH" filter event). */
    public void search() {
        EventBus.getDefault().post(new FilterEvent("SEARCH"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getIntent().getStringExtra("categoryId");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        searchView = new SearchView(this);
        searchInput = searchView;
        filterTitleText = new TextView(this);
        filterTitleText.setVisibility(View.GONE);
        sortText = new TextView(this);
        priceText = new TextView(this);
        resultContainer = new FrameLayout(this);
        resultContainer.setId(View.generateViewId());
        content.addView(searchView);
        content.addView(filterTitleText);
        content.addView(sortText);
        content.addView(priceText);
        content.addView(resultContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(content);
    }

    /** Runs the search for the text in {@link #searchView}: a new result list from its first page. */
    public void submitSearch() {
        queryText = searchView.getQuery().toString();
        pageIndex = 0;
        Bundle args = new Bundle();
        args.putString("from", "SEARCH");
        args.putString("categoryId", categoryId);
        resultFragment = ShopUtils.createFragment("category", true, this, args);
        getSupportFragmentManager().beginTransaction().replace(resultContainer.getId(), resultFragment).commitNow();
    }

    /** A page of the result list: the products found for {@link #queryText}, after {@code cursor}. */
    @Override
    public void onResult(int page, String cursor, ItemResult sortKey, ProductsCallback listener) {
        AppInitializer.searchByTags(this, queryText, categoryId, null, cursor, sortKey,
                new SearchResultsForwarder(this, queryText, listener), null, selectedFilters);
    }
}
