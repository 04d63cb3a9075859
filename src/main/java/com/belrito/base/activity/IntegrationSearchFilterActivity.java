package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.search.SearchRecentAndPopularFragments;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import analytics.ProductsCallback;
import analytics.ShopUtils;
import app.callbacks.ResultCallback2;
import app.callbacks.SearchFilterCallback;
import app.callbacks.SearchQueryListener;
import app.callbacks.SearchResultsForwarder;
import app.filters.FilterParser;
import app.shopify.ApiModels;
import app.shopify2.AppInitializer;
import app.shopify2.SearchRequests;
import com.belrito.base.fragment.BaseFragment;

import events.SearchFiltersEvent;
import listevents.FilterEvent;
import model.CategoryModel;
import model.FeatureFlags;
import model.FilterItem;
import model.ItemResult;
import model.ProductItem;
import search.SearchResultParser;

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
 * <p>
 * While the user types, SearchQueryListener asks the Storefront's predictive search (or the search
 * integration that is on) for suggestions, which the suggestion list shows in place of the results
 * ({@link #showSuggestions}); a submitted text is kept among the recent searches.
 * <p>
 * With SearchSpring, Boost Commerce or Searchanise on, the pages come from that service instead
 * (SearchRequests, answered through SearchFilterCallback and SearchFilterTask, which publishes the
 * answer's filters in a SearchFiltersEvent); the filter button then opens the filters screen
 * (CommonFiltersActivity) with them, and the filters chosen there run the search again. The
 * category button opens the category filter (CommonSearchFilterActivity), whose first ticked
 * category the search is then limited to.
 * <p>
 * ShopUtils.openSearch opens it with the list's collection, filters and sort, and with a query (a
 * scanned code), which is searched at once.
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
    /** Opens the category filter (CommonSearchFilterActivity); the categories ticked there limit the search. */
    public TextView categoryText;
    public ArrayList<CategoryModel> selectedCategories = new ArrayList<>();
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
    /** The collection the suggestions are limited to (the same as {@link #categoryId}). */
    public String collectionId;
    /**
     * The suggestion list (SearchRecentAndPopularFragments) over the results: opened by the first
     * typed change (SearchQueryListener), closed by a submitted search.
     */
    public boolean suggestionsShown;
    public FrameLayout suggestionContainer;
    public SearchRecentAndPopularFragments suggestionFragment;

    /** The search service's last answer, the products it has shown for the query, and its paging (pages from 1). */
    public JSONObject searchResponse;
    public ArrayList<ProductItem> products;
    public boolean hasNextPage;
    public int page;
    /** The filters the search service offers for the query, read from its last answer. */
    public List<ApiModels.Filter> filters;

    /** Preference key of the recent searches, a JSON list of texts, newest first. */
    public static final String KEY_RECENT_SEARCHES = "recentSearches";
    /** How many recent searches are kept. */
    public static final int MAX_RECENT_SEARCHES = 10;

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
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getIntent().getStringExtra("categoryId");
        collectionId = categoryId;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        searchView = new SearchView(this);
        searchInput = searchView;
        filterTitleText = new TextView(this);
        filterTitleText.setText(R.string.search_filter_text_filter);
        filterTitleText.setVisibility(View.GONE);
        sortText = new TextView(this);
        priceText = new TextView(this);
        categoryText = new TextView(this);
        categoryText.setText(R.string.search_filter_text_categories);
        categoryText.setOnClickListener(v -> startActivityForResult(new Intent(this, CommonSearchFilterActivity.class)
                .putExtra("selectedCategories", selectedCategories), CommonSearchFilterActivity.requestCode));
        resultContainer = new FrameLayout(this);
        resultContainer.setId(View.generateViewId());
        suggestionContainer = new FrameLayout(this);
        suggestionContainer.setId(View.generateViewId());
        suggestionContainer.setVisibility(View.GONE);
        content.addView(searchView);
        content.addView(filterTitleText);
        content.addView(sortText);
        content.addView(priceText);
        content.addView(categoryText);
        content.addView(suggestionContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(resultContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(content);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        filterTitleText.setOnClickListener(v -> openFilters());
        // Opened by ShopUtils.openSearch: the filters and sort chosen on the list, and a query (a scanned code) searched at once.
        if (getIntent().getSerializableExtra("filters") instanceof ArrayList) {
            selectedFilters = (ArrayList<FilterItem>) getIntent().getSerializableExtra("filters");
        }
        if (getIntent().getSerializableExtra("sortKey") instanceof ItemResult) {
            selectedSort = (ItemResult) getIntent().getSerializableExtra("sortKey");
        }
        String query = getIntent().getStringExtra("query");
        if (query != null && !query.isEmpty()) {
            searchView.setQuery(query, false);
            submitSearch();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The filters a search service's result page offers: the filter button shows for them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchFiltersEvent event) {
        filterList = event.filters;
        updateFilters();
    }

    /**
     * After a search service's page was shown (SearchFilterTask): keeps the products shown so far
     * and the answer's filters, which the filter button offers.
     */
    public void updateViews() {
        ArrayList<ProductItem> found = SearchResultParser.parseProducts(searchResponse);
        if (products == null) {
            products = new ArrayList<>();
        }
        if (found != null) {
            products.addAll(found);
        }
        filters = FilterParser.fromJson(searchResponse);
        filterList = filters;
        updateFilters();
    }

    /** The filter button: the filters screen with the filters offered and those chosen, for its result. */
    public void openFilters() {
        Intent intent = new Intent(this, CommonFiltersActivity.class);
        intent.putExtra("allShopifyFilterList", (Serializable) new ArrayList<>(filterList));
        if (selectedFilters != null) {
            intent.putExtra("selectedFilterList", selectedFilters);
        }
        if (categoryId != null) {
            intent.putExtra("categoryId", categoryId);
        }
        if (FeatureFlags.isSearchIntegrationEnabled()) {
            intent.putExtra("queryText", queryText != null ? queryText : "");
        }
        startActivityForResult(intent, CommonFiltersActivity.requestCode);
    }

    /** The filters screen's result: the chosen filters run the search again. */
    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CommonFiltersActivity.requestCode && resultCode == RESULT_OK && data != null
                && data.getSerializableExtra("selectedFilterList") instanceof ArrayList) {
            selectedFilters = (ArrayList<FilterItem>) data.getSerializableExtra("selectedFilterList");
            submitSearch();
        } else if (requestCode == CommonSearchFilterActivity.requestCode && resultCode == RESULT_OK && data != null
                && data.getSerializableExtra("selectedCategories") instanceof ArrayList) {
            // The search takes one collection: the first category ticked, or none.
            selectedCategories = (ArrayList<CategoryModel>) data.getSerializableExtra("selectedCategories");
            categoryId = selectedCategories.isEmpty() ? getIntent().getStringExtra("categoryId") : selectedCategories.get(0).getId();
            collectionId = categoryId;
            if (queryText != null) {
                submitSearch();
            }
        }
    }

    /** Opens the suggestion list in place of the results; it shows the recent searches until suggestions come. */
    public void showSuggestions() {
        suggestionsShown = true;
        if (suggestionFragment == null) {
            suggestionFragment = new SearchRecentAndPopularFragments();
            getSupportFragmentManager().beginTransaction().replace(suggestionContainer.getId(), suggestionFragment).commitNowAllowingStateLoss();
        }
        suggestionContainer.setVisibility(View.VISIBLE);
        resultContainer.setVisibility(View.GONE);
    }

    /** The recent searches, newest first. */
    public static List<String> getRecentSearches() {
        List<String> recent = new ArrayList<>();
        try {
            JSONArray saved = new JSONArray(BelritoApplication.instance.preferences.getString(KEY_RECENT_SEARCHES, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                recent.add(saved.getString(i));
            }
        } catch (Exception ignored) {
            // an unreadable list counts as empty
        }
        return recent;
    }

    /** Puts a submitted text first among the recent searches (once), keeping the newest {@link #MAX_RECENT_SEARCHES}. */
    public void saveRecentSearch(String query) {
        List<String> recent = getRecentSearches();
        recent.remove(query);
        recent.add(0, query);
        JSONArray saved = new JSONArray();
        for (String text : recent.subList(0, Math.min(recent.size(), MAX_RECENT_SEARCHES))) {
            saved.put(text);
        }
        BelritoApplication.instance.preferences.edit().putString(KEY_RECENT_SEARCHES, saved.toString()).apply();
    }

    /** Runs the search for the text in {@link #searchView}: a new result list from its first page. */
    public void submitSearch() {
        queryText = searchView.getQuery().toString();
        suggestionsShown = false;
        suggestionContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        pageIndex = 0;
        products = null;
        Bundle args = new Bundle();
        args.putString("from", "SEARCH");
        args.putString("categoryId", categoryId);
        resultFragment = ShopUtils.createFragment("category", true, this, args);
        getSupportFragmentManager().beginTransaction().replace(resultContainer.getId(), resultFragment).commitNow();
    }

    /**
     * A page of the result list: the products found for {@link #queryText}, after {@code cursor}; with
     * a search service on, that service's page {@code page} of them.
     */
    @Override
    public void onResult(int page, String cursor, ItemResult sortKey, ProductsCallback listener) {
        if (FeatureFlags.isSearchIntegrationEnabled()) {
            // the list counts its pages from 0, the services' search URLs from 1
            this.page = page + 1;
            SearchRequests.sendRequest(SearchRequests.buildAutocompleteUrl(queryText, categoryId, selectedFilters, this.page, sortKey),
                    new SearchFilterCallback(this, queryText, listener));
            return;
        }
        AppInitializer.searchByTags(this, queryText, categoryId, null, cursor, sortKey,
                new SearchResultsForwarder(this, queryText, listener), null, selectedFilters);
    }
}
