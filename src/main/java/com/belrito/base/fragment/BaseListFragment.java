package com.belrito.base.fragment;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;
import com.belrito.base.adapter.CommonSortListAdapter;
import com.belrito.base.view.BelritoTextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.shopify.ApiModels;
import model.FeatureFlags;
import model.FilterItem;
import model.ItemResult;

/**
 * The base of the product list screens (theme 3's Theme3CategoryFragment): the list and its
 * adapter, the collection shown, the paging state (page number or Storefront cursor), the chosen
 * sort and filters, and the sort options a list offers. A page asked for with a new sort or new
 * filters arrives through ListFilterCallback.
 */
public class BaseListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public BelritoTextView filterTextView;
    public CommonSortListAdapter sortListAdapter;
    /** The Storefront id of the collection shown, null for all products or a search. */
    public String categoryId;
    public String menuId;
    public ItemResult sortKey;
    /** The page of a search service's paging (0 or 1 first, see FeatureFlags.usesZeroBasedPaging). */
    public int page;
    /** The Storefront cursor after the last loaded product, null before the first page. */
    public String cursor;
    /** The filters chosen on the filters screen. */
    public ArrayList<FilterItem> filterOptions = new ArrayList<>();
    /** The filters the last Storefront answer offers (ApiModels.Filter), for the filters screen. */
    public List allFilterList;
    /** The products of the last search page (search lists). */
    public List searchResults;
    public JSONObject searchResponse;
    public Boolean hasMorePages = true;
    public String nextPageToken;
    /** The page a search service answered last (ItemListUpdateTask sets it from an all-digit token). */
    public int currentPage;
    public int pageSize = 20;
    /** The title of the collection shown, handed to the filters screen. */
    public String categoryName;
    /** The highest price the filters allow, worked out from allFilterList while calculateMaxValue is set. */
    public Float maxValue;
    public boolean calculateMaxValue = true;
    /** The last filter answer, kept in the preferences for the filters screen when that is on. */
    public JSONObject responseObject;

    /** The host screen of this list. */
    public Activity getHostActivity() {
        return getActivity();
    }

    public ItemResult getSelectedSortKey() {
        return sortKey;
    }

    public void setSelectedSortKey(ItemResult sortKey) {
        this.sortKey = sortKey;
    }

    public ArrayList<FilterItem> getSelectedFilterList() {
        return filterOptions;
    }

    /** Whether the list has a sort panel: every list but a search without a search service. */
    public boolean isSortEnabled() {
        return sortKey != null;
    }

    /** Whether the list is sorted and paged by a search service instead of the Storefront. */
    public boolean hasMoreSortOptions() {
        return FeatureFlags.isSearchIntegrationEnabled();
    }

    /** Shows the filter button's title, with the number of filters chosen. */
    public void setFilterTitle(View view) {
        if (!(view instanceof BelritoTextView)) {
            return;
        }
        String title = getString(R.string.search_filter_text_filter);
        ((BelritoTextView) view).setText(filterOptions.isEmpty() ? title : title + " (" + filterOptions.size() + ")");
    }

    /**
     * The sort options of the list, in the order the sort panel shows them; the quick sort chips
     * show options 0, 3 and 1. {@code allProducts} sorts the shop's products, else a collection's;
     * {@code search} sorts search results (relevance and price only).
     */
    public ArrayList<ItemResult> getSortOptions(Boolean allProducts, Boolean search) {
        ArrayList<ItemResult> options = new ArrayList<>();
        if (Boolean.TRUE.equals(search)) {
            options.add(option(R.string.sort_relevance, ApiModels.SearchOrder.RELEVANCE, false));
            options.add(option(R.string.sort_price_low_high, ApiModels.SearchOrder.PRICE, false));
            options.add(option(R.string.sort_price_high_low, ApiModels.SearchOrder.PRICE, true));
            return options;
        }
        boolean all = Boolean.TRUE.equals(allProducts);
        options.add(option(all ? R.string.sort_relevance : R.string.sort_featured,
                all ? ApiModels.ProductSortKey.RELEVANCE : ApiModels.CollectionOrder.COLLECTION_DEFAULT, false));
        options.add(option(R.string.sort_best_selling,
                all ? ApiModels.ProductSortKey.BEST_SELLING : ApiModels.CollectionOrder.BEST_SELLING, false));
        options.add(option(R.string.sort_price_low_high, all ? ApiModels.ProductSortKey.PRICE : ApiModels.CollectionOrder.PRICE, false));
        options.add(option(R.string.sort_newest, all ? ApiModels.ProductSortKey.CREATED_AT : ApiModels.CollectionOrder.CREATED, true));
        options.add(option(R.string.sort_price_high_low, all ? ApiModels.ProductSortKey.PRICE : ApiModels.CollectionOrder.PRICE, true));
        options.add(option(R.string.sort_title, all ? ApiModels.ProductSortKey.TITLE : ApiModels.CollectionOrder.TITLE, false));
        return options;
    }

    private ItemResult option(int title, java.io.Serializable key, boolean reverse) {
        ItemResult option = new ItemResult();
        option.title = getString(title);
        option.sortKey = key;
        option.reverse = reverse;
        option.descending = reverse;
        return option;
    }
}
