package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;
import com.belrito.base.activity.CommonFiltersActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import analytics.ShopUtils;
import app.callbacks.FilterClickListener;
import app.callbacks.FiltersCallback;
import app.callbacks.ToggleRunnable;
import app.shopify2.SearchRequests;
import model.FeatureFlags;
import app.shopify.ApiModels;
import model.FilterGroup;
import model.FilterItem;

/**
 * The first page of the filter screen (CommonFiltersActivity): the filters the product list's last
 * Storefront answer offers (the screen's "allShopifyFilterList" extra, ApiModels.Filter), one row
 * each with the values of it chosen so far. A tap opens the page of the filter's type: the price
 * range page, the vendor page, the colour or rating page, else the list page, with the filter's
 * values as {@link FilterItem}s (filter id and key the filter's id, name its label, value what its
 * input asks for, type a search service's type of the filter); a search service's tree of values
 * opens the hierarchy page. Its clear button (FilterClickListener kind 1) drops every chosen filter. Opened
 * from the search screen with a search service on, it loads the service's filters itself.
 */
public class FilterCategoriesFragment extends Fragment {

    /** The request code the filter screen this page belongs to is opened with. */
    public static int requestCode = CommonFiltersActivity.requestCode;

    /** The filters offered. */
    public final List<ApiModels.Filter> filters = new ArrayList<>();
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView countText;
    public TextView emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        filters.clear();
        Object offered = requireActivity().getIntent().getSerializableExtra("allShopifyFilterList");
        if (offered instanceof List) {
            for (Object filter : (List<?>) offered) {
                if (filter instanceof ApiModels.Filter) {
                    filters.add((ApiModels.Filter) filter);
                }
            }
        }
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        countText = new TextView(inflater.getContext());
        countText.setVisibility(View.GONE);
        page.addView(countText);
        progressBar = new ProgressBar(inflater.getContext());
        progressBar.setVisibility(View.GONE);
        page.addView(progressBar);
        emptyView = new TextView(inflater.getContext());
        emptyView.setText(R.string.empty_page_message_filter);
        emptyView.setVisibility(filters.isEmpty() ? View.VISIBLE : View.GONE);
        page.addView(emptyView);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new FilterAdapter());
        page.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button clearButton = new Button(inflater.getContext());
        clearButton.setId(R.id.clearButton);
        clearButton.setText(R.string.filter_button_clear);
        clearButton.setOnClickListener(new FilterClickListener(this, 1));
        page.addView(clearButton);
        CommonFiltersActivity screen = (CommonFiltersActivity) requireActivity();
        if (FeatureFlags.isSearchIntegrationEnabled() && screen.queryText != null) {
            loadServiceFilters(screen);
        }
        return page;
    }

    /**
     * Asks the search service on for the filters of the screen's search text with the filters
     * chosen (FiltersCallback): they replace the rows, and the count of products they find shows
     * (ToggleRunnable), or the empty view when the service did not answer.
     */
    void loadServiceFilters(CommonFiltersActivity screen) {
        screen.loading = true;
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        SearchRequests.sendRequest(SearchRequests.buildAutocompleteUrl(screen.queryText, screen.categoryId, screen.selectedFilters, 0, null),
                new FiltersCallback(screen, loaded -> {
                    if (loaded && screen.filters != null) {
                        filters.clear();
                        filters.addAll(screen.filters);
                    }
                    if (isAdded()) {
                        new ToggleRunnable(this, loaded).run();
                    }
                }));
    }

    /** The screen's chosen filters changed here: the rows show them again, and going back returns them. */
    public void updateFilters() {
        ((CommonFiltersActivity) requireActivity()).filtersChanged = true;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** The values of {@code filter} the screen holds now. */
    ArrayList<FilterItem> chosen(ApiModels.Filter filter) {
        ArrayList<FilterItem> chosen = new ArrayList<>();
        for (FilterItem item : ((CommonFiltersActivity) requireActivity()).selectedFilters) {
            if (TextUtils.equals(item.filterId, filter.getId())) {
                chosen.add(item);
            }
        }
        return chosen;
    }

    /** The values {@code filter} offers, as the filter pages and the product search take them. */
    static ArrayList<FilterItem> values(ApiModels.Filter filter) {
        ArrayList<FilterItem> values = new ArrayList<>();
        if (filter.getValues() == null) {
            return values;
        }
        for (ApiModels.FilterValue offered : filter.getValues()) {
            FilterItem item = new FilterItem();
            item.filterId = filter.getId();
            item.key = filter.getId();
            item.name = filter.getLabel();
            item.label = offered.getLabel();
            // The search service's own type of the filter, which SearchRequests sends by (null for the Storefront's).
            item.type = (String) filter.get("filterType");
            try {
                JSONObject input = new JSONObject(offered.getInput());
                Iterator<String> keys = input.keys();
                if (keys.hasNext()) {
                    Object asked = input.get(keys.next());
                    if (asked instanceof JSONObject) {
                        JSONObject fields = (JSONObject) asked;
                        if (fields.has("min") || fields.has("max")) {
                            item.value = fields.optString("min") + ":" + fields.optString("max");
                        } else {
                            item.namespace = fields.optString("namespace", null);
                            if (fields.has("key")) {
                                item.name = fields.optString("key");
                            }
                            item.value = fields.optString("value");
                        }
                    } else {
                        item.value = String.valueOf(asked);
                    }
                }
            } catch (JSONException | NullPointerException e) {
                item.value = offered.getLabel();
            }
            values.add(item);
        }
        return values;
    }

    /** Shows the page of {@code filter}'s type above this one. */
    void open(ApiModels.Filter filter) {
        CommonFiltersActivity screen = (CommonFiltersActivity) requireActivity();
        String id = filter.getId() != null ? filter.getId() : "";
        ArrayList<FilterItem> values = values(filter);
        Bundle args = new Bundle();
        Fragment page;
        if ("PRICE_RANGE".equals(filter.getType())) {
            FilterGroup group = new FilterGroup();
            group.id = id;
            group.label = filter.getLabel();
            group.options.addAll(values);
            Float max = ShopUtils.getFilterMaxValue(filters);
            args.putSerializable("filter", group);
            args.putFloat("minValue", 0f);
            args.putFloat("maxValue", screen.getIntent().getFloatExtra("maxValue", max != null ? max : 0f));
            page = new FilterRangeTypeFragment();
        } else if ("HIERARCHY".equals(filter.getType())) {
            args.putSerializable("values", values);
            page = new FilterHierarchyTypeFragment();
        } else if (id.startsWith("filter.p.vendor")) {
            args.putString("filterType", id);
            args.putSerializable("vendors", values);
            args.putSerializable("selectedVendors", chosen(filter));
            page = new FilterVendorTypeFragment();
        } else {
            args.putString("filterName", filter.getLabel());
            args.putSerializable("values", values);
            args.putSerializable("selectedValues", chosen(filter));
            String lower = id.toLowerCase(Locale.ENGLISH);
            if (lower.contains("color") || lower.contains("colour")) {
                page = new FilterColorTypeFragment();
            } else if (lower.contains("rating")) {
                page = new FilterRatingTypeFragment();
            } else {
                page = new FilterListTypeFragment();
            }
        }
        page.setArguments(args);
        getParentFragmentManager().beginTransaction().replace(screen.container.getId(), page)
                .addToBackStack(null).commit();
    }

    /** One row a filter: its label and the labels of its values chosen; a tap opens its page. */
    private final class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ApiModels.Filter filter = filters.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(filter.getLabel());
            ArrayList<String> labels = new ArrayList<>();
            for (FilterItem item : chosen(filter)) {
                labels.add(item.label != null ? item.label : item.value);
            }
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(TextUtils.join(", ", labels));
            holder.itemView.setOnClickListener(v -> open(filter));
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }
    }
}
