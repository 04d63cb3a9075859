package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.belrito.base.fragment.filters.FilterCategoriesFragment;

import app.shopify.ApiModels;
import model.FilterGroup;
import model.FilterItem;

/**
 * The filter screen of a product list, opened for result {@link #requestCode}. It holds the filters
 * chosen so far ({@link #selectedFilters}, handed in as the "selectedFilterList" extra) while the
 * filter-type fragments it hosts add and remove items; going back from the screen itself returns
 * the list under the same extra when {@link #filtersChanged} is set. Its first page
 * (FilterCategoriesFragment) lists the filters offered and opens their pages.
 * Opened from the search screen with a search service on (the "queryText" extra), the first page
 * asks that service for the filters and the count of the typed text with the filters chosen.
 */
public class CommonFiltersActivity extends BelritoBaseActivity {

    /** The request code product lists open this screen with. */
    public static int requestCode = 100;

    /** The filters chosen so far. */
    public ArrayList<FilterItem> selectedFilters = new ArrayList<>();
    /** Set by every change of {@link #selectedFilters}; only then is a result returned. */
    public boolean filtersChanged;
    /** The product list's collection and title ("categoryId", "categoryName" extras). */
    public String categoryId;
    public String categoryName;
    /** What the last product load returned: the products, their attributes and the total. */
    public List minPrices;
    public List maxPrices;
    public int totalCount;
    /** The search text and stock switch the last load used. */
    public String queryText;
    public Boolean inStockOnly;
    /** The raw filter response, the filters read from it (FilterParser), and whether a load is running. */
    public JSONObject filterJson;
    public List<ApiModels.Filter> filters;
    public boolean loading;
    /** The view the filter-type fragments are shown in. */
    public FrameLayout container;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(android.view.View.generateViewId());
        setContentView(container);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("categoryId");
        categoryName = intent.getStringExtra("categoryName");
        queryText = intent.getStringExtra("queryText");
        Serializable selected = intent.getSerializableExtra("selectedFilterList");
        if (selected instanceof List) {
            selectedFilters.addAll((List<FilterItem>) selected);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new FilterCategoriesFragment()).commitNow();
        }
    }

    /**
     * A single filter value was tapped: it is removed when already chosen (same filter and value),
     * otherwise added.
     */
    public void onFilterChanged(FilterItem item) {
        if (item == null) {
            return;
        }
        boolean removed = false;
        Iterator<FilterItem> it = selectedFilters.iterator();
        while (it.hasNext()) {
            FilterItem chosen = it.next();
            if (TextUtils.equals(chosen.filterId, item.filterId) && TextUtils.equals(chosen.value, item.value)) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) {
            selectedFilters.add(item);
        }
        filtersChanged = true;
    }

    /** Removes every chosen value of the filter type {@code filterType} (a filter id). */
    public void removeFilters(String filterType) {
        Iterator<FilterItem> it = selectedFilters.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().filterId, filterType)) {
                it.remove();
            }
        }
    }

    /** Removes every chosen value of {@code filter}: those with the key of one of its options. */
    public void removeFilter(FilterGroup filter) {
        if (filter == null) {
            return;
        }
        for (FilterItem option : filter.options) {
            Iterator<FilterItem> it = selectedFilters.iterator();
            while (it.hasNext()) {
                if (TextUtils.equals(it.next().key, option.key)) {
                    it.remove();
                }
            }
        }
    }

    /** Removes every chosen value of the filter named {@code filterName}. */
    public void clearFilter(String filterName) {
        Iterator<FilterItem> it = selectedFilters.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().name, filterName)) {
                it.remove();
            }
        }
    }

    /**
     * Back from a filter-type fragment shows the screen again; back from the screen returns the
     * chosen filters when they changed.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        if (filtersChanged) {
            Intent data = new Intent();
            data.putExtra("selectedFilterList", selectedFilters);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }
}
