package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.shopify.ApiModels;

import listevents.FilterEvent;
import model.FilterItem;
import model.ItemResult;

/**
 * The search screen used when a search integration (Searchanise, Boost, SearchSpring, ...) serves
 * the results, with the integration's filters and sort options. Its search button
 * (ActionClickListener3 kind 3) focuses {@link #searchInput} and posts a "SEARCH" filter event, or
 * a "FILTER" event carrying {@link #filterValue}; its barcode button scans for result
 * {@link #REQUEST_CODE}.
 */
public class IntegrationSearchFilterActivity extends BelritoBaseActivity {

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
    }
}
